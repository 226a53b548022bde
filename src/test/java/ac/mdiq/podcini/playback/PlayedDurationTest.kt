package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.episodeById
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.specs.EpisodeState

import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Items played to their end add the time listened to Episode.playedDuration (what Statistics sums),
 * and the next item follows the queue's repeat mode as stored the moment the item ends.
 */
@RunWith(AndroidJUnit4::class)
class PlayedDurationTest {
    @Before
    fun clear() {
        clearPlayback()
        realm.writeBlocking { query(PlayQueue::class, "id == $0", 100000L).first().find()?.repeatQueue = false }
    }

    @After
    fun release() {
        realm.writeBlocking { query(PlayQueue::class, "id == $0", 100000L).first().find()?.repeatQueue = false }
        releasePlayer()
    }

    @Test
    fun playedTimeIsStoredAndRepeatIsReadWhenTheItemEnds() {
        val first = queuedEpisode(1L, 2, 10_000L)
        queuedEpisode(2L, 2, 20_000L)
        PlaybackStarter(first).start(0)
        val player = theatres[0].mPlayerFlow.value!!
        runUntil { player.curMediaFlow.value?.id == 2L }
        // Written just before the last item ends: the queue starts over instead of stopping.
        realm.writeBlocking { query(PlayQueue::class, "id == $0", 100000L).first().find()!!.repeatQueue = true }
        runUntil { episodeById(2L)?.playState == EpisodeState.PLAYED.code && player.curMediaFlow.value?.id == 1L }

        for (id in listOf(1L, 2L)) {
            val played = episodeById(id)!!.playedDuration
            assertTrue("episode $id played $played ms", played in 1_500..2_500)
        }
        assertEquals(1L, player.curMediaFlow.value?.id)
    }

    @Test
    fun playingAnEpisodeAgainAfterItEndedCountsTheTimeAgain() {
        val only = queuedEpisode(3L, 2, 10_000L)
        PlaybackStarter(only).start(0)
        val player = theatres[0].mPlayerFlow.value as Media3Player
        // Played to its end, with nothing after it, the player stops.
        runUntil { episodeById(3L)?.playState == EpisodeState.PLAYED.code && player.exoPlayer.currentMediaItem == null }
        val firstEnd = episodeById(3L)!!.playbackCompletionTime
        PlaybackStarter(episodeById(3L)!!).start(0)
        runUntil { episodeById(3L)!!.playbackCompletionTime > firstEnd }
        val played = episodeById(3L)!!.playedDuration
        assertTrue("played $played ms", played in 3_500..4_500)
    }
}
