/*
 * Replaces queue 100000 twice with captured snapshots and undoes once. The test then checks that
 * the first replacement's episode order and origin name come back. clear() deletes every episode
 * and queue entry but only the PlayQueue with id 100000.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Replacing the listening queue as the screens do, then undoing it. */
@RunWith(AndroidJUnit4::class)
class ReplaceListeningQueueTest {
    @Before
    fun clear() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<QueueEntry>().find())
            delete(query<PlayQueue>("id == $0", 100000L).find())
        }
    }

    /**
     * Episode ids of queue 100000 in position order.
     */
    private fun queueIds() = realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", 100000L).find().map { it.episodeId }

    @Test
    fun undoRestoresThePreviousQueue() = runBlocking {
        val episodes = (1L..5L).map { Episode().apply { id = 7_000_000L + it; title = "episode $it" } }
        val ids = episodes.map { it.id }
        // First replacement: episodes 1 to 3 under the name First, with the second episode's id as
        // the second argument. Undo later hands that episode back.
        assertTrue(replaceListeningQueue(capturePlaybackSnapshot(episodes.take(3)), ids[1], "First"))
        assertTrue(replaceListeningQueue(capturePlaybackSnapshot(episodes.drop(3)), ids[4], "Second"))
        // The queue now holds only episodes 4 and 5, so the second replacement did not keep the
        // first one's entries.
        assertEquals(ids.drop(3), queueIds())

        // Undo returns the episode that was given to the first replacement, restores its three
        // entries in order, and restores the origin name First.
        assertEquals(ids[1], undoListeningQueue()?.id)
        assertEquals(ids.take(3), queueIds())
        assertEquals("First", realm.query<PlayQueue>("id == $0", 100000L).first().find()?.originName)
    }
}
