package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The sync started at app start keeps the listening queue in step with its linked playlist. */
@RunWith(AndroidJUnit4::class)
class PlaylistQueueSyncTest {
    @Before
    fun clear() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<PlayQueue>().find())
            delete(query<QueueEntry>().find())
        }
    }

    /** Episodes 1 to 3 in a playlist, which the session plays at episode [current], linked to it. */
    private suspend fun sessionOfPlaylist(current: Long): Pair<PlayQueue, List<Episode>> {
        val episodes = realm.write { (1L..3L).map { copyToRealm(Episode().apply { id = it }) } }
        val playlist = createPlaylist("Mix", episodes, null)
        realm.write {
            (1L..3L).forEach { copyToRealm(QueueEntry().apply { id = 900L + it; queueId = 100000L; episodeId = it; position = it * 10_000L; originPlaylistId = playlist.id }) }
            copyToRealm(PlayQueue().apply {
                id = 100000L; linkedPlaylistId = playlist.id; sessionGeneration = 1L
                currentEntryId = 900L + current; currentEntryPosition = current * 10_000L; playlistSourceIds.addAll(listOf(1L, 2L, 3L))
            })
        }
        return playlist to episodes
    }

    @Test
    fun reorderingThePlaylistReordersTheQueuesUpcomingEntries() = runBlocking<Unit> {
        // The session plays episode 1 of the playlist, with 2 and 3 to come.
        val (playlist, _) = sessionOfPlaylist(1L)
        movePlaylistEntry(playlist.id, 3L, 2L)
        withTimeout(10_000) { playlistItemsFlow(100000L).first { items -> items.map { it.id } == listOf(1L, 3L, 2L) } }
    }

    @Test
    fun removingEpisodesFromThePlaylistDropsOnlyTheUpcomingOnesFromTheQueue() = runBlocking<Unit> {
        // The session plays episode 2: episode 1 was played before it, episode 3 is to come.
        val (playlist, episodes) = sessionOfPlaylist(2L)
        removeFromQueue(playlist, listOf(episodes[0], episodes[2]))
        val left = withTimeout(10_000) { playlistItemsFlow(100000L).first { items -> items.none { it.id == 3L } } }
        assertEquals(listOf(1L, 2L), left.map { it.id })
    }
}
