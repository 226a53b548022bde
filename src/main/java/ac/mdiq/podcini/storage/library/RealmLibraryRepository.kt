/*
 * Exposes the Realm-backed library to the UI as cold flows of podcasts, playlists and episodes,
 * plus a few one-shot suspend lookups. Each flow pairs a Realm query, observed only through the
 * listed properties, with a mapping helper, and drops repeated equal results. Work moves to
 * Dispatchers.Default through flowOn, and Dispatchers.IO is used for the single-episode read.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.libraryCatalogueFlow
import ac.mdiq.podcini.storage.database.scopedLibraryCatalogue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.LibraryMedia
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder

import androidx.paging.PagingData

import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.query.Sort

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.*

class RealmLibraryRepository(private val database: Realm) : LibraryRepository {
    // Lists non-local feeds whose audio type is not MUSIC. They re-emit only when one of the
    // listed properties changes.
    override fun podcasts(): Flow<List<PodcastRow>> =
        database.query(Feed::class, "isLocal == false AND audioType != $0", Feed.AudioType.MUSIC.code)
            .asFlow(listOf("eigenTitle", "customTitle", "author", "images.href", "isLocal"))
            .map { podcastsMap(it) }
            .distinctUntilChanged()
            .flowOn(Dispatchers.Default)

    // With a null kind, only the queue list is mapped. Otherwise four sources are combined, and
    // combine waits until each of them has emitted once.
    override fun playlists(kind: String?): Flow<List<PlaylistRow>> {
        val queues = database.query(PlayQueue::class, "id != $0", 100000L)
        if (kind == null)
            return queues.asFlow(listOf("name", "smart", "tags", "removeWhenFinished"))
                .map { playlistsMap1(it) }
                .distinctUntilChanged()
                .flowOn(Dispatchers.Default)
        // These are queue entries with a non-negative queueId. Entries for the excluded id are
        // left out, as in the queue query above.
        val counts = database.query(QueueEntry::class, "queueId >= 0 AND queueId != $0", 100000L)
            .asFlow(listOf("queueId", "episodeId"))
            .map { playlistsMap2(it) }
            .distinctUntilChanged()
        // A change to a folder field cancels the previous inner flow and starts a new one for the
        // new value.
        val folders = queues.asFlow(listOf("folderRootId", "folderDocumentId"))
            .map { playlistsMap3(it) }
            .distinctUntilChanged()
            .flatMapLatest { playlistsFlatMapLatest(this, it) }
        // This query is observed with no key paths, so any change to a queue re-emits. Catalogue
        // values that fail playlistsFilter never reach the combiner.
        return combine(queues.asFlow(), counts, folders,
            libraryCatalogueFlow().filter { playlistsFilter(it) }, playlistsCombiner(kind))
            .distinctUntilChanged().flowOn(Dispatchers.Default)
    }

    // Sorts by date, newest first; equal pubDate values are ordered by ascending id. The
    // observation keys come from DATE_DESC to match this sort.
    override fun rows(query: BrowseQuery): Flow<PagingData<EpisodeRow>> =
        database
            .query(Episode::class, query.predicate, *query.arguments.toTypedArray())
            .sort("pubDate" to Sort.DESCENDING, "id" to Sort.ASCENDING)
            .asFlow(episodeObservationKeys(EpisodeSortOrder.DATE_DESC))
            .flatMapLatest { rowsFlatMapLatest(this, it) }
            .flowOn(Dispatchers.Default)

    // This is a one-shot find with no explicit sort, unlike rows.
    override suspend fun orderedIds(query: BrowseQuery): List<Long> = withContext(Dispatchers.Default) {
        database.query(Episode::class, query.predicate, *query.arguments.toTypedArray()).find().map { it.id }
    }


    // first().find() gives null when no episode has this id.
    override suspend fun episode(id: Long): Episode?  = withContext(Dispatchers.IO) { database.query(Episode::class, "id == $0", id).first().find() }

    // When podcastOnly is set, episodes with contentKind "music" are excluded. Each change to the
    // observed feed properties rebuilds the episode flow.
    fun podcastEpisodes(destination: LibraryDestination, completion: Int): Flow<List<Episode>> {
        val sort = EpisodeSortOrder.fromCode(destination.sort)
        val base = if (destination.podcastOnly)
            database.query(Episode::class, "feedId == $0 AND contentKind != $1", destination.feedId, "music")
        else database.query(Episode::class, "feedId == $0", destination.feedId)
        return database.query(Feed::class, "id == $0", destination.feedId)
            .asFlow(listOf("eigenTitle", "customTitle", "author", "tags", "audioType", "images.href", "useEpisodeImage"))
            .flatMapLatest { podcastEpisodesFlatMapLatest(it, base, sort, this, destination, completion) }
            .flowOn(Dispatchers.Default)
    }

    // Episodes in the destination's scoped catalogue, re-resolved whenever its id set changes.
    fun catalogueEpisodes(destination: LibraryDestination): Flow<List<Episode>> =
        scopedLibraryCatalogue(destination.query())
            .map { it.ids }
            .distinctUntilChanged()
            .transformLatest { emitAll(episodesForIds(destination, it.toList())) }

    /** Episodes for the destination, resolved through the given media facets. */
    fun catalogueEpisodes(
        destination: LibraryDestination,
        facets: Map<Long, LibraryMedia>,
    ): Flow<List<Episode>> {
        // Sorting by media code fixes the order of the catalogue flows, whatever the map's
        // iteration order.
        val queries = facets.entries.sortedBy { it.value.code }
            .map { scopedLibraryCatalogue(it.value.query(destination)) }
        return combine(queries) { catalogues -> catalogues }
            .flatMapLatest { catalogues ->
                catalogueEpisodesFacets(catalogues.toList(), destination, this).distinctUntilChanged()
            }
            .flowOn(Dispatchers.Default)
    }

    // This is exposed as internal so catalogueEpisodes can reuse it per id snapshot.
    internal fun episodesForIds(destination: LibraryDestination, ids: List<Long>): Flow<List<Episode>> =
        episodesForIdsFlow(destination, this, ids).flowOn(Dispatchers.Default)
}
