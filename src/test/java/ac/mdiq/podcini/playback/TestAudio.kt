package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.QueueEntry

import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock

import androidx.test.core.app.ApplicationProvider

import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** A mono 16-bit 8 kHz WAV file of [seconds] of a tone, which ExoPlayer plays without a codec. */
fun wavFile(name: String, seconds: Int): File {
    val frames = 8000 * seconds
    val data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN)
    data.put("RIFF".toByteArray()).putInt(36 + frames * 2).put("WAVE".toByteArray())
        .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(frames * 2)
    for (i in 0 until frames) data.putShort((Math.sin(i * 0.1) * 8000).toInt().toShort())
    return File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, name).apply { writeBytes(data.array()) }
}

/** Stores an episode whose local file is a WAV of [seconds], queued in the listening session at [position]. */
fun queuedEpisode(id: Long, seconds: Int, position: Long): Episode {
    val episode = Episode().apply { this.id = id; title = "Episode $id"; fileUrl = wavFile("e$id.wav", seconds).toURI().toString() }
    realm.writeBlocking {
        copyToRealm(episode)
        copyToRealm(QueueEntry().apply { this.id = id + 1000; queueId = 100000L; episodeId = id; this.position = position; originPlaylistId = 100000L })
    }
    return episode
}

/** Runs the main looper, with the clock going on, until [done] or 20 s of player time. */
fun runUntil(done: () -> Boolean) {
    repeat(1000) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(2)
    }
    assertTrue("condition not reached", done())
}

/** Leaves theatre 0 without a player and the listening session without entries. */
fun clearPlayback() {
    // Each test gets a new player: the last one belongs to the last test's application.
    theatres[0].playerState.value = null
    realm.writeBlocking {
        delete(query(QueueEntry::class).find())
        delete(query(Episode::class).find())
    }
}

/** Releases theatre 0's player while its test's application still runs. */
fun releasePlayer() {
    (theatres[0].mPlayerFlow.value as? Media3Player)?.exoPlayer?.release()
}

/**
 * Robolectric's audio track plays whatever is written to it at once, so an episode ends within a
 * few looper steps; this one plays it as the clock goes, as a device does.
 */
@Implements(AudioTrack::class)
class ClockedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var played = 0L
    private var checked = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = SystemClock.uptimeMillis()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) played += (now - checked) * track.sampleRate / 1000
        checked = now
        played = minOf(played, super.getPlaybackHeadPosition().toLong())
        return played.toInt()
    }

    @Implementation
    override fun play() {
        getPlaybackHeadPosition()
        super.play()
    }

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
    }
}
