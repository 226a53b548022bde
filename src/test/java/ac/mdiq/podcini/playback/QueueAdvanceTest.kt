/*
 * Plays two queued WAV episodes in theatre 0 and checks what happens when the first one ends. The
 * player moves to episode 2, episode 1 is marked played, its entry in playlist 7 is deleted
 * because that playlist has removeWhenFinished set, and actQueueFlow moves to the next session
 * entry. Setup clears playback and playlist 7; teardown releases the player.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.episodeById
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.specs.EpisodeState

import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** When an item of the listening session ends, the next one starts and the finished one is completed. */
@RunWith(AndroidJUnit4::class)
class QueueAdvanceTest {
    @Before
    fun clear() {
        // Removes every QueueEntry and Episode, so ids 1, 2, 71 and 72 can be reused on every run.
        clearPlayback()
        // clearPlayback does not touch playlists, so playlist 7 is deleted here.
        realm.writeBlocking { delete(query(PlayQueue::class, "id == $0", 7L).find()) }
    }

    @After
    fun release() = releasePlayer()

    @Test
    fun nextItemStartsAndFinishedOneIsCompleted() {
        // One second long so it ends quickly; the second episode lasts 60 s, so it is still
        // playing while the checks run.
        val first = queuedEpisode(1L, 1, 10_000L)
        queuedEpisode(2L, 60, 20_000L)
        // Both came from playlist 7, which drops what was played.
        realm.writeBlocking {
            copyToRealm(PlayQueue().apply { id = 7L; name = "Playlist"; removeWhenFinished = true })
            copyToRealm(QueueEntry().apply { id = 71L; queueId = 7L; episodeId = 1L; position = 10_000L })
            copyToRealm(QueueEntry().apply { id = 72L; queueId = 7L; episodeId = 2L; position = 20_000L })
            // Points the session entries made by queuedEpisode (ids 1001 and 1002, queue 100000)
            // back at playlist 7 as their origin.
            query(QueueEntry::class, "queueId == $0", 100000L).find().forEach { it.originPlaylistId = 7L }
        }
        PlaybackStarter(first).start(0)
        val player = theatres[0].mPlayerFlow.value!!
        runUntil { player.curMediaFlow.value?.id == 2L }
        assertEquals(EpisodeState.PLAYED.code, episodeById(1L)?.playState)
        // Entry 71 is episode 1's row in playlist 7; it is gone because that playlist drops
        // finished items.
        assertNull(realm.query(QueueEntry::class, "id == $0", 71L).first().find())
        // actQueueFlow follows the stored session a moment after the write.
        runUntil { actQueueFlow.value.currentEntryId == 1002L }
        assertEquals(1002L, actQueueFlow.value.currentEntryId)
    }
}
