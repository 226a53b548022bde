/*
 * Builds a four-episode playlist with createPlaylist and reorders it with movePlaylistEntry, which
 * takes the playlist id, the moved episode and the target episode. The order is read back through
 * playlistItems and playlistItemsFlow. The second test records a current entry on the PlayQueue
 * and checks that its stored position follows the moved entry.
 */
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

    @Test
    fun movedEntryTakesTheTargetsPlace() = runBlocking {
        val episodes = realm.write { (1L..4L).map { copyToRealm(Episode().apply { id = it; title = "episode $it" }) } }
        val playlist = createPlaylist("Mix", episodes, null)
        // In 1,2,3,4, moving 2 onto 4 gives 1,3,4,2. The moved entry lands at the target's index,
        // and the entries between them shift up by one.
        movePlaylistEntry(playlist.id, 2L, 4L)
        assertEquals(listOf(1L, 3L, 4L, 2L), playlistItems(playlist).map { it.id })
        // In 1,3,4,2, moving 4 onto 1 gives 4,1,3,2. Here the shift goes the other way, so 1 and 3
        // move down by one.
        movePlaylistEntry(playlist.id, 4L, 1L)
        // Reading through the flow also checks that its first emission already reflects the second
        // move.
        assertEquals(listOf(4L, 1L, 3L, 2L), playlistItemsFlow(playlist.id).first().map { it.id })
    }

    @Test
    fun currentEntryPositionFollowsTheMovedEntry() = runBlocking {
        val episodes = realm.write { (1L..4L).map { copyToRealm(Episode().apply { id = it }) } }
        val playlist = createPlaylist("Mix", episodes, null)
        realm.write {
            val current = query<QueueEntry>("queueId == $0 AND episodeId == $1", playlist.id, 2L).find().first()
            // Marks episode 2's entry as current and copies its position, as it stands before the
            // move.
            query<PlayQueue>("id == $0", playlist.id).find().first().apply { currentEntryId = current.id; currentEntryPosition = current.position }
        }
        movePlaylistEntry(playlist.id, 2L, 4L)
        val entry = realm.query<QueueEntry>("queueId == $0 AND episodeId == $1", playlist.id, 2L).find().first()
        // After the move, currentEntryPosition must equal the entry's new position rather than the
        // one copied before the move.
        assertEquals(entry.position, realm.query<PlayQueue>("id == $0", playlist.id).find().first().currentEntryPosition)
    }
}
