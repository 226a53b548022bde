/*
 * The library catalogue: every feed and playlist, one browse projection (facets) per stored
 * episode, the creators and albums they add up to, the tags in use and the count per tag. It is
 * computed incrementally by LibraryAggregateIndex from live queries and shared by every screen that
 * browses the library; changedIds tells its consumers which episodes to look at again.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFilter
import ac.mdiq.podcini.storage.model.LibraryMedia
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.decodeBrowsePreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

data class LibraryCatalogue(
    val items: List<Feed> = emptyList(),
    val playlists: List<PlayQueue> = emptyList(),
    val facets: Map<Long, LibraryMedia> = emptyMap(),
    val creators: List<LibraryCreator> = emptyList(),
    val albums: List<LibraryAlbum> = emptyList(),
    val tags: List<String> = emptyList(),
    val tagSupport: Boolean = false,
    /**
     * True when the consumers must re-test every episode, not only changedIds (the first snapshot).
     */
    val reset: Boolean = false,
    /**
     * Episodes per normalised tag, parents included.
     */
    val counts: Map<String, Int> = emptyMap(),
    val changedIds: Set<Long> = emptySet(),
    val loaded: Boolean = true,
    val failed: Boolean = false,
)

/**
 * A creator with its roles ("publisher", "artist", "author"), its episodes ([count], music and
 * other) and the podcasts it publishes.
 */
data class LibraryCreator(val name: String, val roles: Set<String>, val count: Int, val podcasts: Int)

data class LibraryAlbum(val key: String, val title: String, val artist: String, val image: String?, val itemIds: Set<Long>)

private val catalogueScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
private var catalogue: Flow<LibraryCatalogue>? = null

/**
 * The catalogue of the whole library, shared by all collectors: it starts with the first one and
 * stops 5 s after the last one leaves; a new collector first gets the latest catalogue. A failure
 * emits a failed catalogue and ends it until retryLibraryCatalogue().
 */
@Synchronized
fun libraryCatalogueFlow(): Flow<LibraryCatalogue> = catalogue ?: incrementalLibraryCatalogue(realm,
    // The app keeps no completion percentage, so 0: only episodes marked played count as finished.
    appPrefsFlow!!.map { 0 to decodeBrowsePreferences(it.libraryBrowsePreferences).emptyTags })
    .catch { emit(LibraryCatalogue(failed = true)) }
    .shareIn(catalogueScope, SharingStarted.WhileSubscribed(5_000), 1)
    .also { catalogue = it }

/** Drops a failed catalogue, so that the next collector of libraryCatalogueFlow() computes it anew. */
@Synchronized
fun retryLibraryCatalogue() {
    catalogue = null
}

/** True when [media] passes [rule]; no rule passes everything. */
fun matchesLibraryMedia(media: LibraryMedia, rule: LibraryFilter?): Boolean = rule?.matches(media) ?: true
