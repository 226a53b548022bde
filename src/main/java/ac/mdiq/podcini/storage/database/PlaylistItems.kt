/*
 * A playlist's episodes in its order, live. A smart playlist holds the episodes that match its
 * rules, tested incrementally against the library catalogue; any other playlist (and the listening
 * session, 100000) holds the episodes of its QueueEntry rows in position order.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.decodeLibraryFilter

import io.github.zentelin.krdb.Realm

import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

import kotlin.jvm.internal.Ref

/**
 * The playlist fields that decide which episodes it holds and in what order. Other changes to the
 * row (the session cursor, name, tags) leave its items alone.
 */
private val playlistItemsKeys = listOf("smart", "sortOrderCode", "ruleKind", "ruleUnfinished", "ruleFavourite",
    "ruleDownloaded", "ruleFeedIds", "ruleTag", "ruleTagDescendants", "ruleArtist", "ruleText", "ruleBrowseFilter")

/** The episodes of playlist [playlistId] in its order, again after each change; empty while it doesn't exist. */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
fun playlistItemsFlow(playlistId: Long, database: Realm = realm): Flow<List<Episode>> =
    database.query(PlayQueue::class, "id == $0", playlistId).asFlow(playlistItemsKeys)
        .map { it.list.firstOrNull() }
        .flatMapLatest { playlist ->
            when {
                playlist == null -> flowOf(emptyList<Episode>())
                playlist.smart -> {
                    // The membership holders live as long as this playlist's rules stay the same.
                    val membershipReady = Ref.BooleanRef()
                    val membership = Ref.ObjectRef<PersistentSet<Long>>().apply { element = persistentSetOf() }
                    PlaylistMembershipFlow(PlaylistItemsFilterFlow(libraryCatalogueFlow()), membershipReady, membership,
                        decodeLibraryFilter(playlist.ruleBrowseFilter), playlist)
                        .distinctUntilChanged()
                        .transformLatest<PersistentSet<Long>, Any?> { ids -> emitPlaylistEpisodesByIds(ids, database, playlist) }
                }
                else -> EpisodeIdsFlow(database.query(QueueEntry::class, "queueId == $0 SORT(position ASC)", playlistId)
                    .asFlow(listOf("episodeId", "position")))
                    .distinctUntilChanged()
                    .transformLatest<List<Long>, Any?> { ids -> emitPlaylistEpisodesForList(ids, database, playlist) }
            } as Flow<List<Episode>>
        }

/** The episodes [playlist] holds now, in its order. */
suspend fun playlistItems(playlist: PlayQueue): List<Episode> = playlistItemsFlow(playlist.id).first()
