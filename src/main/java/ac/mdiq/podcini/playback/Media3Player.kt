/*
 * The player of a theatre on Media3's ExoPlayer. It plays an episode's local file, or its download
 * address when it has no file or streaming is asked for (for an episode of a source plug-in, the
 * stream the plug-in gives), follows the ExoPlayer's state into the
 * flows of MediaPlayerBase, and hands the end of each item back to it.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.sourcing.SourceGatewayClient
import ac.mdiq.podcini.sourcing.clientByType
import ac.mdiq.podcini.storage.database.appPrefsFlow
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
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MergingMediaSource

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "Media3Player"

class Media3Player(private val context: Context) : MediaPlayerBase() {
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
        scope.launch { notifyWidget(this@Media3Player) }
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
        val streaming = stream == true || file == null
        curMedia.value = media
        playbackError.value = false
        this.position.value = position
        // An episode of a source plug-in streams what the plug-in gives for it.
        val client = if (streaming) clientByType(media.feedType?.ifBlank { null } ?: media.feed?.type) else null
        if (client != null) {
            scope.launch {
                val sources = withContext(Dispatchers.IO) { pluginSources(client, media, audioOnly) }
                if (curMedia.value?.id == media.id) setSources(media, sources, position, startNow, audioOnly)
            }
            return
        }
        setSources(media, listOfNotNull(if (streaming) media.downloadUrl else file), position, startNow, audioOnly)
    }

    /**
     * The addresses a plug-in gives for [media], its captions saved on the way: with video, its best
     * muxed video stream, or its best video-only stream and the best audio stream when the plug-in
     * serves them apart and muxed video is not asked for; otherwise the best audio stream.
     */
    private suspend fun pluginSources(client: SourceGatewayClient, media: Episode, audioOnly: Boolean): List<String> {
        client.saveCaptions(media)
        val attrs = client.attributes
        suspend fun audio() = client.fetchAudioSpecs(media)?.filter { it.url != null }?.maxByOrNull { it.bitrate }?.url
        if (!audioOnly && attrs?.hasVideo == true) {
            val muxed = media.feed?.useMuxedVideo == true || appPrefsFlow?.value?.useMuxedVideo == true || !attrs.hasSeparateAVs
            if (muxed) client.withProvider { it.fetchVideoSpecs(media) }?.filter { !it.isVideoOnly && it.url != null }?.maxByOrNull { it.height }?.url?.let { return listOf(it) }
            else {
                val video = client.fetchVideoOnlySpecs(media)?.filter { it.url != null }?.maxByOrNull { it.height }?.url
                if (video != null) return listOfNotNull(video, audio())
            }
        }
        return listOfNotNull(audio())
    }

    /** Plays [locations] from [position]: one address, or a video-only and an audio stream together. */
    private fun setSources(media: Episode, locations: List<String>, position: Int, startNow: Boolean, audioOnly: Boolean) {
        if (locations.isEmpty() || locations.any { it.isBlank() }) {
            AppDiagnostics.record("Error", TAG, "episode ${media.id} has no media to play")
            playbackError.value = true
            return
        }
        val items = locations.map { location ->
            MediaItem.Builder()
                .setMediaId(media.id.toString())
                .setUri(location)
                .setMediaMetadata(MediaMetadata.Builder().setTitle(media.title).setArtist(media.artist.ifBlank { null }).build())
                .build()
        }
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, audioOnly).build()
        if (items.size == 1) exoPlayer.setMediaItem(items[0], position.toLong())
        else {
            val factory = DefaultMediaSourceFactory(context)
            exoPlayer.setMediaSource(MergingMediaSource(*items.map { factory.createMediaSource(it) }.toTypedArray()), position.toLong())
        }
        exoPlayer.prepare()
        exoPlayer.playWhenReady = startNow
    }

    override fun isLoaded(media: Episode): Boolean =
        exoPlayer.currentMediaItem?.mediaId == media.id.toString() && exoPlayer.playbackState != Player.STATE_IDLE && !playbackError.value

    override fun resume() {
        if (exoPlayer.playbackState == Player.STATE_ENDED) exoPlayer.seekTo(0)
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
        exoPlayer.seekTo(positionMs.toLong())
        position.value = positionMs
    }

    override fun displayPosition(): Long =
        if (exoPlayer.currentMediaItem != null) exoPlayer.currentPosition else curMedia.value?.position?.toLong() ?: 0L
}
