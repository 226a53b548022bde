package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Moving a playlist entry reorders the playlist's items. */
@RunWith(AndroidJUnit4::class)
class MovePlaylistEntryTest {
    @Before
    fun clear() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<PlayQueue>().find())
            delete(query<QueueEntry>().find())
        }
    }

    /** A manual playlist's items as playlistItemsFlow reads them: entry ids in position order, then their episodes. */
    private suspend fun items(playlist: PlayQueue): List<Long> {
        val ids = EpisodeIdsFlow(realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", playlist.id).asFlow()).first()
        return PlaylistItemsMap(realm.query<Episode>("id IN $0", ids).asFlow(), ids).first().map { it.id }
    }

    @Test
    fun movedEntryTakesTheTargetsPlace() = runBlocking {
        val episodes = realm.write { (1L..4L).map { copyToRealm(Episode().apply { id = it; title = "episode $it" }) } }
        val playlist = createPlaylist("Mix", episodes, null)
        movePlaylistEntry(playlist.id, 2L, 4L)
        assertEquals(listOf(1L, 3L, 4L, 2L), items(playlist))
        movePlaylistEntry(playlist.id, 4L, 1L)
        assertEquals(listOf(4L, 1L, 3L, 2L), items(playlist))
    }
}
