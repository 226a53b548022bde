/*
 * Turns the playlist editor's Compose state holders into stored playlist fields in one suspend
 * call. The rule values are read twice: once into a detached draft that may seed playlist
 * creation, and again inside the upsert block that writes them onto the real playlist. Creation
 * finishes before the upsert, and the upsert before the item lookup, so tag embedding reads the
 * episodes of the saved playlist.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.database.createPlaylist
import ac.mdiq.podcini.storage.database.playlistItems
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.canonicalTags
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import ac.mdiq.podcini.storage.tags.MediaTagRepository

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Persists the playlist editor state. When there is no existing playlist one is created, carrying the
 * draft rules only if it is smart. Name, cleanup setting, rules, sources and tags are then written to
 * the playlist, and the tags are optionally embedded into the media of its episodes.
 */
internal suspend fun savePlaylistEditor(
    existing: PlayQueue?,
    items: List<Episode>,
    sources: SnapshotStateList<Long>,
    rules: PlayQueue?,
    kind: MutableState<String>,
    unfinished: MutableState<Boolean>,
    favourite: MutableState<Boolean>,
    downloaded: MutableState<Boolean>,
    browseFilters: MutableState<String>,
    tagKeywords: MutableState<String>,
    tagIncludeSubtags: MutableState<Boolean>,
    searchText: MutableState<String>,
    artistKeywords: MutableState<String>,
    name: MutableState<String>,
    isSmart: MutableState<Boolean>,
    removeWhenFinished: MutableState<Boolean>,
    tags: MutableState<Set<String>>,
    embedTagsInMedia: MutableState<Boolean>
) {
    // The draft reaches createPlaylist only when no playlist exists and the smart flag is set.
    val draft = PlayQueue().apply {
        ruleKind = kind.value
        ruleUnfinished = unfinished.value
        ruleFavourite = favourite.value
        ruleDownloaded = downloaded.value
        ruleBrowseFilter = browseFilters.value
        ruleTag = tagKeywords.value.trim()
        ruleTagDescendants = tagIncludeSubtags.value
        ruleText = searchText.value
        ruleArtist = artistKeywords.value
        ruleFeedIds.addAll(sources)
        // Sort order is taken from the existing playlist, else from rules, else newest first; with
        // both null it becomes DATE_DESC.
        sortOrder = (existing ?: rules)?.sortOrder ?: EpisodeSortOrder.DATE_DESC
    }
    // The name given to creation is untrimmed; the upsert below then stores the trimmed value.
    val playlist = existing ?: createPlaylist(name.value, items, if (isSmart.value) draft else null)
    upsert(playlist) {
        it.name = name.value.trim()
        it.removeWhenFinished = removeWhenFinished.value
        it.ruleKind = kind.value
        it.ruleUnfinished = unfinished.value
        it.ruleFavourite = favourite.value
        it.ruleDownloaded = downloaded.value
        it.ruleBrowseFilter = browseFilters.value
        it.ruleTag = tagKeywords.value.trim()
        it.ruleTagDescendants = tagIncludeSubtags.value
        it.ruleText = searchText.value
        it.ruleArtist = artistKeywords.value
        // Clearing first replaces the stored sources with the editor's list instead of merging
        // with earlier ones.
        it.ruleFeedIds.clear(); it.ruleFeedIds.addAll(sources)
        // Stored tags pass through canonicalTags, while the media embed below receives the raw tag
        // set.
        it.tags.clear(); it.tags.addAll(canonicalTags(tags.value))
        it.update()
    }
    // Episodes are looked up from the saved playlist, not taken from the items argument.
    if (embedTagsInMedia.value) MediaTagRepository.edit(playlistItems(playlist).map { e->e.id}, tags.value)
}
