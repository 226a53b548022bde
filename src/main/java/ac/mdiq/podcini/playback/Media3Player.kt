/*
 * The player of a theatre on Media3's ExoPlayer. It plays an episode's local file, or its download
 * address when it has no file or streaming is asked for, follows the ExoPlayer's state into the
 * flows of MediaPlayerBase, and hands the end of each item back to it.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.lyrics.LyricsRepository
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.utils.AppDiagnostics

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val TAG = "Media3Player"

class Media3Player(context: Context) : MediaPlayerBase() {
    /** Built on the main looper: it is called from there, whichever thread creates it. */
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .setLooper(Looper.getMainLooper())
        .setAudioAttributes(AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(), true)
        .setHandleAudioBecomingNoisy(true)
        .build()

    override val attachedPlayer: StateFlow<Player?> = MutableStateFlow(exoPlayer)

    private val handler = Handler(Looper.getMainLooper())

    /** Refreshes the position flow twice a second while the media plays. */
    private val positionTicker = object : Runnable {
        override fun run() {
            position.value = exoPlayer.currentPosition.toInt()
            if (exoPlayer.isPlaying) handler.postDelayed(this, 500)
        }
    }

    init {
        exoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                status.value = if (isPlaying) PlayerStatusSimple.PLAYING else PlayerStatusSimple.OTHER
                handler.removeCallbacks(positionTicker)
                positionTicker.run()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                loading.value = playbackState == Player.STATE_BUFFERING
                when (playbackState) {
                    Player.STATE_READY -> storeDuration()
                    Player.STATE_ENDED -> onEnded()
                }
            }

            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                position.value = newPosition.positionMs.toInt()
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                speed.value = playbackParameters.speed
            }

            override fun onPlayerError(error: PlaybackException) {
                AppDiagnostics.record("Error", TAG, "playback failed: ${error.errorCodeName} ${error.message}")
                playbackError.value = true
                loading.value = false
                curMedia.value?.let { scope.launch { setErrorState(it) } }
            }
        })
    }

    /** Records the duration ExoPlayer found when the episode did not know it. */
    private fun storeDuration() {
        val media = curMedia.value ?: return
        val duration = exoPlayer.duration
        if (duration == C.TIME_UNSET || duration.toInt() == media.duration) return
        scope.launch {
            val stored = upsert(media) { it.duration = duration.toInt() }
            if (curMedia.value?.id == stored.id) curMedia.value = stored
        }
    }

    override fun prepareMedia(media: Episode, position: Int, startNow: Boolean, stream: Boolean?, audioOnly: Boolean) {
        val file = media.fileUrl?.takeIf { it.isNotBlank() }
        val location = if (stream == true || file == null) media.downloadUrl else file
        val previous = curMedia.value
        curMedia.value = media
        // A new episode became this player's current item: its lyrics are looked up.
        if (previous?.id != media.id) LyricsRepository.playing(theatres.indexOfFirst { it.mPlayerFlow.value === this }.coerceAtLeast(0), media)
        playbackError.value = false
        this.position.value = position
        if (location.isNullOrBlank()) {
            AppDiagnostics.record("Error", TAG, "episode ${media.id} has no media to play")
            playbackError.value = true
            return
        }
        val item = MediaItem.Builder()
            .setMediaId(media.id.toString())
            .setUri(location)
            .setMediaMetadata(MediaMetadata.Builder().setTitle(media.title).setArtist(media.artist.ifBlank { null }).build())
            .build()
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, audioOnly).build()
        exoPlayer.setMediaItem(item, position.toLong())
        exoPlayer.prepare()
        exoPlayer.playWhenReady = startNow
    }

    override fun isLoaded(media: Episode): Boolean =
        exoPlayer.currentMediaItem?.mediaId == media.id.toString() && exoPlayer.playbackState != Player.STATE_IDLE && !playbackError.value

    override fun resume() {
        if (exoPlayer.playbackState == Player.STATE_ENDED) seekTo(0)
        exoPlayer.play()
    }

    override fun pause(release: Boolean) {
        exoPlayer.pause()
        val media = curMedia.value
        if (media != null && exoPlayer.currentMediaItem != null && exoPlayer.playbackState != Player.STATE_ENDED) {
            val at = exoPlayer.currentPosition.toInt()
            scope.launch { savePosition(media, at) }
        }
        if (release) stop()
    }

    override fun stop() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        status.value = PlayerStatusSimple.OTHER
        loading.value = false
    }

    override fun seekTo(positionMs: Int) {
        if (exoPlayer.currentMediaItem != null) noteSeek(exoPlayer.currentPosition.toInt(), positionMs)
        exoPlayer.seekTo(positionMs.toLong())
        position.value = positionMs
    }

    override fun displayPosition(): Long =
        if (exoPlayer.currentMediaItem != null) exoPlayer.currentPosition else curMedia.value?.position?.toLong() ?: 0L
}
