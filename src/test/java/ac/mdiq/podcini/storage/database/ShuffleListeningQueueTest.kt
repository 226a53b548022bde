/*
 * Fills queue 100000 with eight episodes, with the fourth marked as playing, then shuffles it
 * twice. The test checks that the playing entry stays first and that the session's currentEntryId
 * points at it. It also checks that no episode is lost and that the second shuffle restores the
 * original order.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Shuffling the listening queue keeps the playing item first. */
@RunWith(AndroidJUnit4::class)
class ShuffleListeningQueueTest {
    @Before
    fun clear() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<QueueEntry>().find())
            delete(query<PlayQueue>("id == $0", 100000L).find())
        }
    }

    private fun queue() = realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", 100000L).find()

    @Test
    fun shuffleKeepsThePlayingItemFirst() = runBlocking {
        val ids = (1L..8L).map { 8_000_000L + it }
        // ids[3] is the episode given as the playing item when the queue is replaced.
        replaceListeningQueue(capturePlaybackSnapshot(ids.map { id -> Episode().apply { this.id = id } }), ids[3], "Album")

        shuffleListeningQueue()
        val shuffled = queue()
        val session = realm.query<PlayQueue>("id == $0", 100000L).first().find()!!
        assertEquals(ids[3], shuffled.first().episodeId)
        assertEquals(session.currentEntryId, shuffled.first().id)
        assertEquals(ids.toSet(), shuffled.map { it.episodeId }.toSet())
        // Seven entries follow the playing one, so an unchanged order by chance would occur once
        // in 5,040 shuffles (7!).
        assertNotEquals(ids - ids[3], shuffled.drop(1).map { it.episodeId })

        // Shuffling again puts the queue back in its order.
        shuffleListeningQueue()
        // The second call gives back the full original order, with the playing item at index 3
        // again rather than first.
        assertEquals(ids, queue().map { it.episodeId })
    }
}
