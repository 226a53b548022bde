/*
 * Exposes the Realm-backed library to the UI as cold flows of podcasts, playlists and episodes,
 * plus a few one-shot suspend lookups. Each flow pairs a Realm query, observed only through the
 * listed properties, with a mapping helper, and drops repeated equal results. Work moves to
 * Dispatchers.Default through flowOn, and Dispatchers.IO is used for the single-episode read.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.database.LibraryCatalogue
import ac.mdiq.podcini.storage.database.ScopedLibraryCatalogue
import ac.mdiq.podcini.storage.database.browseMedia
import ac.mdiq.podcini.storage.database.libraryCatalogueFlow
import ac.mdiq.podcini.storage.database.scopedLibraryCatalogue
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.LibraryFilter
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.model.LibraryMedia
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder

import androidx.paging.PagingData

import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmQuery
import io.github.zentelin.krdb.query.Sort

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.*

class RealmLibraryRepository(internal val database: Realm) : LibraryRepository {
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
                .map { playlistRows(it) }
                .distinctUntilChanged()
                .flowOn(Dispatchers.Default)
        // These are queue entries with a non-negative queueId. Entries for the excluded id are
        // left out, as in the queue query above.
        val counts = database.query(QueueEntry::class, "queueId >= 0 AND queueId != $0", 100000L)
            .asFlow(listOf("queueId", "episodeId"))
            .map { episodeIdsByQueue(it) }
            .distinctUntilChanged()
        // A change to a folder field cancels the previous inner flow and starts a new one for the
        // new value.
        val folders = queues.asFlow(listOf("folderRootId", "folderDocumentId"))
            .map { folderPlaylists(it) }
            .distinctUntilChanged()
            .flatMapLatest { playlistsFlatMapLatest(this, it) }
        // This query is observed with no key paths, so any change to a queue re-emits. Catalogue
        // values that fail playlistsFilter never reach the combiner.
        return combine(queues.asFlow(), counts, folders,
            libraryCatalogueFlow().filter { playlistsFilter(it) }, playlistsCombiner(kind))
            .distinctUntilChanged().flowOn(Dispatchers.Default)
    }

    // Sorts by date, newest first; equal pubDate values are ordered by ascending id.
    private fun sorted(query: BrowseQuery) = database
        .query(Episode::class, query.predicate, *query.arguments.toTypedArray())
        .sort("pubDate" to Sort.DESCENDING, "id" to Sort.ASCENDING)

    // The observation keys come from DATE_DESC to match the sort.
    override fun rows(query: BrowseQuery): Flow<PagingData<EpisodeRow>> =
        sorted(query)
            .asFlow(episodeObservationKeys(EpisodeSortOrder.DATE_DESC))
            .flatMapLatest { rowsFlatMapLatest(this, it) }
            .flowOn(Dispatchers.Default)

    // This is a one-shot find sorted the same way as rows.
    override suspend fun orderedIds(query: BrowseQuery): List<Long> = withContext(Dispatchers.Default) {
        sorted(query).find().map { it.id }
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
        val queries = facets.entries.sortedBy { it.key }
            .map { scopedLibraryCatalogue(destination.copy(feedId = it.value.feedId).query()) }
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

// ===== Helpers of the flows above =====

internal suspend fun podcastsMap(change: ResultsChange<Feed>): List<PodcastRow> = PodcastsMapFlow(flowOf(change)).first()

internal suspend fun playlistRows(change: ResultsChange<PlayQueue>): List<PlaylistRow> = PlaylistRowFlow(flowOf(change)).first()

internal suspend fun episodeIdsByQueue(change: ResultsChange<QueueEntry>): Map<Long, List<Long>> = QueueEntriesByQueueIdFlow(flowOf(change)).first()

internal suspend fun folderPlaylists(change: ResultsChange<PlayQueue>): List<Triple<Long, String, String>> = PlayQueueTripleFlow(flowOf(change)).first()

/** The members of the folder playlists [folders] (id, folder id, directory), following their folders' locations. */
internal fun playlistsFlatMapLatest(repository: RealmLibraryRepository, folders: List<Triple<Long, String, String>>): Flow<Map<Long, List<Long>>> =
    if (folders.isEmpty()) flowOf(emptyMap())
    else repository.database.query(LibraryLocation::class, "folderId IN $0", folders.map { it.second }.distinct())
        .asFlow(listOf("parentId", "documentId", "episodeId", "available", "directory", "name"))
        .map { change ->
            val byFolder = change.list.groupBy { it.folderId }
            folders.associate { (id, root, document) -> id to folderMembers(byFolder[root].orEmpty(), document) }
        }

/** Only a loaded catalogue decides which playlists show. */
internal fun playlistsFilter(catalogue: LibraryCatalogue): Boolean = catalogue.loaded && !catalogue.failed

/**
 * The rows of the playlists that show in the group [kind]. A folder playlist's members are the
 * media under its folder, any other playlist's its entries.
 */
internal fun playlistsCombiner(kind: String): suspend (ResultsChange<PlayQueue>, Map<Long, List<Long>>, Map<Long, List<Long>>, LibraryCatalogue) -> List<PlaylistRow> =
    { queues, entries, folders, catalogue ->
        val scope = LibraryFilter(kind = kind)
        queues.list.filter { it.visibleIn(scope, folders[it.id] ?: entries[it.id].orEmpty(), catalogue) }.map { it.browseRow() }
    }

/** A pager over the episodes of one result [change]. */
internal fun rowsFlatMapLatest(repository: RealmLibraryRepository, change: ResultsChange<Episode>): Flow<PagingData<EpisodeRow>> =
    flow { RowsFlatMapLatest(repository)(this, change) }

/**
 * The episodes of the feed in [change] from [base] in the order [sort]; an active filter of the
 * destination keeps only the episodes whose browse projection matches it.
 */
internal fun podcastEpisodesFlatMapLatest(change: ResultsChange<Feed>, base: RealmQuery<Episode>, sort: EpisodeSortOrder, repository: RealmLibraryRepository,
                                          destination: LibraryDestination, completion: Int): Flow<List<Episode>> {
    val feed = change.list.firstOrNull()
    val filter = destination.query()
    return base.orderedFlow(sort, database = repository.database,
        predicate = if (destination.filter.isActive) { episode -> filter.matches(browseMedia(episode, completion, feed)) } else null)
}

/** The episodes of every scoped catalogue, once each, in the destination's order. */
internal fun catalogueEpisodesFacets(catalogues: List<ScopedLibraryCatalogue>, destination: LibraryDestination, repository: RealmLibraryRepository): Flow<List<Episode>> =
    repository.episodesForIds(destination, catalogues.flatMap { it.ids }.distinct())

/** The episodes [ids] in the destination's sort order, album order when it shows an album. */
internal fun episodesForIdsFlow(destination: LibraryDestination, repository: RealmLibraryRepository, ids: List<Long>): Flow<List<Episode>> =
    repository.database.query(Episode::class, "id IN $0", ids)
        .orderedFlow(EpisodeSortOrder.fromCode(destination.sort), albumOrder = destination.album.isNotBlank(), database = repository.database)
