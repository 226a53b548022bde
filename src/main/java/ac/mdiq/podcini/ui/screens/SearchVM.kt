/*
 * The view model of the Search destination: the typed words, the stored episodes and the
 * playlists whose names or tags hold them.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.sourcing.searcher.matchesSearch
import ac.mdiq.podcini.storage.database.queuesFlow
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchVM : ViewModel() {
    var query by mutableStateOf("")
        private set

    /**
     * The episodes the search found, the list a played result makes the listening queue of
     * (SearchEpisodeQueueAction): the stored episodes whose title, podcast or tags hold the words,
     * newest first, followed by what a source plug-in's searcher finds.
     */
    var remoteMedia by mutableStateOf(listOf<Episode>())

    /** The playlists whose name or tags hold the words (QueueSearchFlow). */
    var playlists by mutableStateOf(listOf<PlayQueue>())
        private set

    private var searchJob: Job? = null

    /** Searches for [text]; the results follow the database until the text changes again. */
    fun search(text: String) {
        query = text
        searchJob?.cancel()
        remoteMedia = emptyList()
        playlists = emptyList()
        if (text.isBlank()) return
        searchJob = viewModelScope.launch {
            launch { QueueSearchFlow(queuesFlow, text).collect { playlists = it } }
            realm.query(Episode::class, "TRUEPREDICATE SORT(pubDate DESC)").asFlow().collect { change ->
                remoteMedia = change.list.filter { matchesSearch(text, it.title.orEmpty(), it.feed?.title.orEmpty(), it.tags.joinToString(" ")) }
            }
        }
    }
}
