/*
 * The media session service: shows the player of theatre 0 to the system (notification, lock
 * screen, headsets, other apps) as a Media3 library session, with custom buttons for rewind, fast
 * forward and skip that follow the settings.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.R
import ac.mdiq.podcini.config.AppConfig
import ac.mdiq.podcini.storage.database.appPrefsFlow

import android.os.Bundle

import androidx.media3.session.CommandButton
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionError
import androidx.media3.session.SessionResult

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * These actions are added to the allowed commands in onConnect, set on the custom buttons and
 * matched in onCustomCommand, so a new action needs all three places.
 */
private const val ACTION_REWIND = "ac.mdiq.podcini.REWIND"
private const val ACTION_FAST_FORWARD = "ac.mdiq.podcini.FAST_FORWARD"
private const val ACTION_SKIP = "ac.mdiq.podcini.SKIP"

class PlaybackService : MediaLibraryService() {
    /**
     * Built in onCreate and released in onDestroy; null outside that span, when onGetSession also
     * returns null.
     */
    var mediaLibrarySession: MediaLibrarySession? = null
        private set

    /**
     * Holds the settings collection, which onDestroy cancels.
     */
    private val scope = MainScope()

    override fun onCreate() {
        super.onCreate()
        AppConfig.initialize()
        ensureAController()
        // The cast assumes theatre 0 holds a Media3Player, which ensureAController creates when
        // the slot is empty; the session drives that player's exoPlayer.
        val player = theatres[0].mPlayerFlow.value as Media3Player
        // addSession lets the service manage the session, including its media notification.
        mediaLibrarySession = MediaLibrarySession.Builder(this, player.exoPlayer, SessionCallback()).build().also { addSession(it) }
        // The custom buttons change with the skip, rewind and fast-forward settings.
        appPrefsFlow?.let { prefs -> scope.launch { SkipAndSeekSettingsFlow(prefs).collect(MediaButtonPreferencesCollector(this@PlaybackService)) } }
    }

    /**
     * Every controller is given the same session.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? = mediaLibrarySession

    /** Rewind and fast forward by the set seconds, and skip when the settings show it. */
    fun getNotificationCustomButtons(): List<CommandButton> {
        // With no settings loaded, rewind shows 10 s and fast forward 30 s, and skip is shown
        // because null != false.
        val prefs = appPrefsFlow?.value
        val buttons = mutableListOf(
            button(CommandButton.ICON_SKIP_BACK, getString(R.string.archive_rewind, prefs?.rewindSecs ?: 10), ACTION_REWIND),
            button(CommandButton.ICON_SKIP_FORWARD, getString(R.string.archive_forward, prefs?.fastForwardSecs ?: 30), ACTION_FAST_FORWARD))
        if (prefs?.showSkip != false) buttons += button(CommandButton.ICON_NEXT, getString(R.string.archive_next), ACTION_SKIP)
        return buttons
    }

    private fun button(icon: Int, name: String, action: String): CommandButton =
        CommandButton.Builder(icon).setDisplayName(name).setSessionCommand(SessionCommand(action, Bundle.EMPTY)).build()

    private inner class SessionCallback : MediaLibrarySession.Callback {
        override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
            // The three custom actions join the default session and library commands; Media3
            // rejects a custom command that is not among the available ones before onCustomCommand
            // runs.
            val commands = MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS.buildUpon()
                .add(SessionCommand(ACTION_REWIND, Bundle.EMPTY))
                .add(SessionCommand(ACTION_FAST_FORWARD, Bundle.EMPTY))
                .add(SessionCommand(ACTION_SKIP, Bundle.EMPTY))
                .build()
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(commands)
                .setMediaButtonPreferences(getNotificationCustomButtons())
                .build()
        }

        override fun onCustomCommand(session: MediaSession, controller: MediaSession.ControllerInfo, customCommand: SessionCommand, args: Bundle): ListenableFuture<SessionResult> {
            // With no player in theatre 0, a known command does nothing yet still reports success.
            val player = theatres[0].mPlayerFlow.value
            val prefs = appPrefsFlow?.value
            when (customCommand.customAction) {
                // Settings are in seconds and seekDelta takes milliseconds, so a rewind of 10
                // becomes seekDelta(-10000).
                ACTION_REWIND -> player?.seekDelta(-(prefs?.rewindSecs ?: 10) * 1000)
                ACTION_FAST_FORWARD -> player?.seekDelta((prefs?.fastForwardSecs ?: 30) * 1000)
                ACTION_SKIP -> player?.skip(true)
                else -> return Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))
            }
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }
    }

    override fun onDestroy() {
        // Stops the settings collection launched in onCreate before the session is released.
        scope.cancel()
        // The player belongs to theatre 0 and lives on; only the session ends.
        mediaLibrarySession?.release()
        mediaLibrarySession = null
        super.onDestroy()
    }
}
