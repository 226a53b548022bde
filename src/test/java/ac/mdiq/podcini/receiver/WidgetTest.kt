/*
 * Places a home-screen widget through Robolectric's AppWidgetManager shadow, bound to
 * WidgetReceiver, then plays an episode and watches the widget's views. The title and Pause must
 * show, a click on Pause must pause playback, and a click on Play must resume it. Views are found
 * by walking the widget's view tree for TextViews that are visible up through their parents and
 * whose text matches exactly. ClockedAudioTrack makes playback take as long as the clock, so the
 * episode is still playing while the widget updates.
 */
package ac.mdiq.podcini.receiver

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.ClockedAudioTrack
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.PlayerStatusSimple
import ac.mdiq.podcini.playback.clearPlayback
import ac.mdiq.podcini.playback.queuedEpisode
import ac.mdiq.podcini.playback.releasePlayer
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper

import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home-screen widget lists the episode that plays, and its play/pause button pauses and resumes it. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ClockedAudioTrack::class])
class WidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))
    /**
     * Any id works as long as binding, the update broadcast and getViewFor all use the same one.
     */
    private val widgetId = 1

    @Before
    fun placeWidget() {
        clearPlayback()
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // As a launcher places it: an id bound to the receiver, then the receiver's first update.
        val provider = ComponentName(context, WidgetReceiver::class.java)
        widgets.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider; minWidth = 250; minHeight = 110 })
        widgets.bindAppWidgetId(widgetId, provider)
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        // Placed: the receiver took its first update, and the widget shows with no episode yet.
        runUntil { shown(context.getString(R.string.app_name)) != null }
    }

    @After
    fun release() = releasePlayer()

    /**
     * Collects every TextView under view, depth first in child order; null or any other leaf gives
     * nothing.
     */
    private fun texts(view: View?): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A view shows when it and its parents are visible; the widget's views hang in no window. */
    private fun visible(view: View): Boolean = view.visibility == View.VISIBLE && (view.parent as? View)?.let { visible(it) } ?: true

    /**
     * The first visible TextView whose whole text equals text, or null while none does.
     */
    private fun shown(text: String): TextView? = texts(widgets.getViewFor(widgetId)).firstOrNull { visible(it) && it.text.toString() == text }

    @Test
    fun widgetShowsThePlayingEpisodeAndTogglesIt() {
        // Position 0 in the session; 60 s, so it keeps playing through both clicks.
        PlaybackStarter(queuedEpisode(1L, 60, 0L)).start()
        val player = theatres[0].mPlayerFlow.value!!
        // Waits for both the title and the Pause label before clicking.
        runUntil { shown("Episode 1") != null && shown("Pause") != null }

        shown("Pause")!!.performClick()
        // Both the player and the widget must show the pause before Play is clicked.
        runUntil { player.statusSimpleFlow.value != PlayerStatusSimple.PLAYING && shown("Play") != null }

        shown("Play")!!.performClick()
        runUntil { player.statusSimpleFlow.value == PlayerStatusSimple.PLAYING }
    }
}
