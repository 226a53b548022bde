/*
 * Feeds the home-screen widgets from playback state. The active queue's episode ids, in position
 * order, are combined with the player's current media and play status. Each distinct combination
 * is written as JSON, with the marked episode id, into the Glance state of every placed
 * PodciniWidget, and that widget is then redrawn. A failed widget update is recorded and the
 * collection goes on.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.receiver.MARKED_EPISODE_KEY
import ac.mdiq.podcini.receiver.PodciniWidget
import ac.mdiq.podcini.receiver.WidgetEpisode
import ac.mdiq.podcini.receiver.episodesJson
import ac.mdiq.podcini.storage.database.episodeById
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.utils.AppDiagnostics

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

private const val TAG = "Media3Player"

/**
 * Returns an edited copy of prefs that holds the list JSON and an update_type of "update".
 */
private suspend fun updateWidgetPreferences(prefs: Preferences, json: String): Preferences {
    // Edits go to a mutable copy, so prefs itself stays unchanged.
    val preferences = prefs.toMutablePreferences()
    preferences[episodesJson] = json
    preferences[stringPreferencesKey("update_type")] = "update"
    return preferences
}

/**
 * Keeps every placed widget showing [player]'s current episode, then the listening queue's other
 * episodes, the current one marked, after each change of the queue, the current item or whether
 * it plays.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun notifyWidget(player: MediaPlayerBase) {
    // distinctUntilChanged passes only a change of queue id, and flatMapLatest then drops the
    // query on the old queue for one on the new queue's entries in position order.
    val queueIds = actQueueFlow.map { it.id }.distinctUntilChanged()
        .flatMapLatest { realm.query(QueueEntry::class, "queueId == $0 SORT(position ASC)", it).asFlow() }
        .map { change -> change.list.map { it.episodeId } }
    // The triple keeps only the media id and whether the status is PLAYING, so
    // distinctUntilChanged skips emissions that change neither, such as a move between two
    // non-playing states.
    combine(queueIds, player.curMediaFlow, player.statusSimpleFlow) { ids, cur, status -> Triple(ids, cur?.id, status == PlayerStatusSimple.PLAYING) }
        .distinctUntilChanged()
        .collect { (ids, curId, playing) ->
            val episodes = (listOfNotNull(curId) + ids.filter { it != curId }).mapNotNull { episodeById(it) }
            // Example: ids [5, 7, 9] with 7 current and playing give 7, 5, 9, and only 7 is
            // flagged as playing; ids for which episodeById returns null are left out.
            val json = Json.encodeToString(episodes.map { WidgetEpisode(it.id, it.title.orEmpty(), playing && it.id == curId) })
            val context = PodciniApp.appContext
            try {
                // With no widget placed, the loop does nothing.
                for (id in GlanceAppWidgetManager(context).getGlanceIds(PodciniWidget::class.java)) {
                    // Removing the marked key when nothing is current keeps the widget from
                    // bolding an episode that is no longer current.
                    updateAppWidgetState(context, PreferencesGlanceStateDefinition, id) { prefs ->
                        updateWidgetPreferences(prefs, json).toMutablePreferences().apply { if (curId != null) set(MARKED_EPISODE_KEY, curId) else remove(MARKED_EPISODE_KEY) }
                    }
                    // The redraw comes after the state write, so provideGlance reads the new list.
                    PodciniWidget().update(context, id)
                }
            } catch (e: Exception) {
                // Catching Exception would also catch cancellation, so it is rethrown to let the
                // collecting coroutine stop.
                if (e is CancellationException) throw e
                // A widget that can't be updated leaves playback as it is.
                AppDiagnostics.record("Warning", TAG, "widget not updated: ${e.message}", e)
            }
        }
}
