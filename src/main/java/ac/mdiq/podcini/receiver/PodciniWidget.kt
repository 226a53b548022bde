/*
 * Draws the home-screen widget from its Glance preference state: a JSON list of WidgetEpisode
 * under episodesJson and a marked id under MARKED_EPISODE_KEY. The playback side writes both.
 * provideGlance decodes the list on each composition and shows the app name when the list is
 * empty. Otherwise it draws a row for each episode up to MAX_ROWS, with a play or pause button
 * that runs ToggleAction for that episode.
 */
package ac.mdiq.podcini.receiver

import ac.mdiq.podcini.R

import android.content.Context

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.Button
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** An episode as the widget lists it; the player writes the list as JSON under episodesJson. */
@Serializable
class WidgetEpisode(val id: Long, val title: String, val playing: Boolean = false)

/** A widget's column holds ten views at most. */
private const val MAX_ROWS = 8

/**
 * The home-screen widget: the episodes the player lists (the current one first, marked in bold),
 * each with a play/pause button that runs ToggleAction.
 */
class PodciniWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val prefs = currentState<Preferences>()
            // A missing key gives an empty list, which is shown as the app name alone.
            val episodes = prefs[episodesJson]?.let { Json.decodeFromString<List<WidgetEpisode>>(it) }.orEmpty()
            val marked = prefs[MARKED_EPISODE_KEY]
            Column(GlanceModifier.fillMaxSize().background(Color.White).padding(8.dp)) {
                if (episodes.isEmpty()) Text(context.getString(R.string.app_name))
                // Example: with 12 episodes listed, only the first 8 get rows, the current one
                // first as the player writes it.
                for (episode in episodes.take(MAX_ROWS)) {
                    Row(GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // Bold follows the marked id rather than the playing flag, so a current
                        // but paused episode stays bold.
                        Text(episode.title, GlanceModifier.defaultWeight(), style = TextStyle(fontWeight = if (episode.id == marked) FontWeight.Bold else FontWeight.Normal))
                        // The label follows each episode's playing flag; the click passes the
                        // episode id to ToggleAction under EPISODE_ID_KEY.
                        Button(context.getString(if (episode.playing) R.string.pause_label else R.string.play_label),
                            onClick = actionRunCallback<ToggleAction>(actionParametersOf(EPISODE_ID_KEY to episode.id)))
                    }
                }
            }
        }
    }
}
