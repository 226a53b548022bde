/*
 * Handles the widget's action callback, which first initializes config and the playback
 * controller, then reads the current media of the first theatre's player. With no current media,
 * it only makes the episode named in the action parameters current. Otherwise, it starts that
 * media audio-only on the main thread and refreshes the widget.
 */
package ac.mdiq.podcini.receiver

import ac.mdiq.podcini.config.AppConfig
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.ensureAController
import ac.mdiq.podcini.playback.isPlaying
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.utils.AppDiagnostics

import android.content.Context

import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "WidgetReceiver"

class ToggleAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        AppConfig.initialize()
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "onReceive")
        ensureAController()
        // A null player leaves curMedia null, so the code takes the selection branch, and the
        // setAsCurMedia call there is skipped.
        val player = theatres[0].mPlayerFlow.value
        val curMedia = player?.curMediaFlow?.value
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "ToggleAction onAction isPlaying: ${isPlaying(curMedia, 0)}")
        if (curMedia == null) {
            // no current episode: only select the one passed with the action
            val episodeId = parameters[EPISODE_ID_KEY] ?: return
            // The id is a Long, so interpolating it into the query is plain digits; an id with no
            // match leaves media null and nothing changes.
            val media: Episode? = realm.query(Episode::class).query("id == $episodeId").first().find()
            if (media != null) player?.setAsCurMedia(media)
            return
        }
        withContext(Dispatchers.Main) {
            // shouldStreamThisTime(null) passes no streaming choice for this start, and the widget
            // id ties the request to this widget.
            PlaybackStarter(curMedia).setWidgetId(glanceId.toString()).setAudioOnly().shouldStreamThisTime(null).start()
        }
        // Runs after start() returns, so the redraw follows the playback request.
        PodciniWidget().update(context, glanceId) // push UI change to widget
    }
}
