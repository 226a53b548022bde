/*
 * The player slots of the app. Each theatre holds at most one player in mPlayerFlow; theatre 0 is
 * the main one, which the playback service, the widget and the floating player bar use.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.model.Episode

import ac.mdiq.podcini.utils.AppDiagnostics

import android.content.Intent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class Theatre {
    internal val playerState = MutableStateFlow<MediaPlayerBase?>(null)
    /** The player of this slot, null while it has none. */
    val mPlayerFlow: StateFlow<MediaPlayerBase?> = playerState
}

/** Two slots: the screens offer a choice between players 0 and 1. */
val theatres = List(2) { Theatre() }

private var serviceStarted = false

/**
 * Makes sure theatre 0 has a player, and starts PlaybackService, which shows that player in the
 * media session, when it creates the player or no start has succeeded yet.
 */
fun ensureAController() {
    synchronized(theatres) {
        if (theatres[0].mPlayerFlow.value != null && serviceStarted) return
        val context = PodciniApp.appContext
        if (theatres[0].mPlayerFlow.value == null) theatres[0].playerState.value = Media3Player(context)
        // The system refuses a start from the background; the session then begins with the next
        // start from the app.
        try { context.startService(Intent(context, PlaybackService::class.java)); serviceStarted = true }
        catch (e: IllegalStateException) { AppDiagnostics.record("Warning", "ensureAController", "PlaybackService not started: ${e.message}") }
    }
}

/** True while the player of theatre [playerId] plays [media]. */
fun isPlaying(media: Episode?, playerId: Int): Boolean {
    val player = theatres[playerId].mPlayerFlow.value ?: return false
    return media != null && player.curMediaFlow.value?.id == media.id && player.statusSimpleFlow.value == PlayerStatusSimple.PLAYING
}
