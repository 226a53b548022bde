package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.utils.AppDiagnostics

private const val TAG = "PlaybackStarter"

/**
 * Starts an episode in the player of theatre 0, built in a chain:
 * PlaybackStarter(episode).shouldStreamThisTime(null).setStartNow(false).start(0). Call start on
 * the main thread.
 */
class PlaybackStarter(private val media: Episode) {
    private var widgetId: String? = null
    private var audioOnly = false
    private var stream: Boolean? = null
    private var startNow = true

    /** The widget the start came from: its play/pause button pauses the episode when it plays. */
    fun setWidgetId(id: String): PlaybackStarter = apply { widgetId = id }

    /** Plays the sound only, also of a video. */
    fun setAudioOnly(): PlaybackStarter = apply { audioOnly = true }

    /** True streams, false plays the local file; null lets the player take the file when there is one. */
    fun shouldStreamThisTime(stream: Boolean?): PlaybackStarter = apply { this.stream = stream }

    /** False only loads the episode, ready to play. */
    fun setStartNow(startNow: Boolean): PlaybackStarter = apply { this.startNow = startNow }

    /** Starts at [position] ms, or where the episode was left off when it is negative. */
    fun start(position: Int = -1) {
        ensureAController()
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "start ${media.id} at $position widget=$widgetId")
        val player = theatres[0].mPlayerFlow.value
        if (widgetId != null && isPlaying(media, 0)) player?.pause(false)
        else player?.start(media, position, startNow, stream, audioOnly)
    }
}
