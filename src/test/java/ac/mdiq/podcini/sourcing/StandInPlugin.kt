/*
 * Helpers that install the StandInGateway plug-in in Robolectric. registerStandInPlugin declares
 * StandInGatewayService to the package manager with the GATEWAY_ACTION filter. It also makes
 * bindService hand over the gateway and call onServiceConnected at once, then replaces the
 * gateway's channels with one channel of numbered items. addStandInEpisode appends item n with two
 * audio specs and a caption; tests call it again to grow a channel after subscribing.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.shared.AudioSpec
import ac.mdiq.podcini.shared.CaptionSpec
import ac.mdiq.podcini.shared.EpisodeIPC
import ac.mdiq.podcini.shared.FeedIPC

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter

import androidx.test.core.app.ApplicationProvider

import org.robolectric.Shadows.shadowOf

import standin.plugin.StandInGateway
import standin.plugin.StandInGatewayService

/** Installs the stand-in plug-in for this test's application and fills it with one feed of [episodes] items. */
fun registerStandInPlugin(episodes: Int, audioUrl: (Int) -> String = { "https://media.example/$it.mp3" }): StandInGateway {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val component = ComponentName(app, StandInGatewayService::class.java)
    shadowOf(app.packageManager).addServiceIfNotPresent(component)
    shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(GATEWAY_ACTION))
    // The gateway comes from StandInGatewayService rather than being created here, so leftover
    // channels are cleared before it is refilled.
    val gateway = StandInGatewayService.gateway
    shadowOf(app).setComponentNameAndServiceForBindService(component, gateway)
    shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
    gateway.channels.clear()
    val channel = StandInGateway.Channel(FeedIPC("chan-1", "Stand-in Talks", downloadUrl = "standin://chan-1"))
    // Items are numbered from 1, so audioUrl receives 1 through episodes.
    repeat(episodes) { addStandInEpisode(channel, it + 1, audioUrl(it + 1)) }
    gateway.channels += channel
    return gateway
}

fun addStandInEpisode(channel: StandInGateway.Channel, n: Int, audioUrl: String) {
    // Only the second AudioSpec carries audioUrl; the first always has a fixed URL built from n.
    channel.items += StandInGateway.Item(EpisodeIPC("ep-$n", "Talk $n", null, "https://page.example/$n", n * 1000L, 0, null),
        audio = listOf(AudioSpec(64, "opus", "low", "progressive", "https://low.example/$n"), AudioSpec(128, "aac", "high", "progressive", audioUrl)),
        captions = listOf(CaptionSpec("en", "https://captions.example/$n.vtt", "text/vtt", false)))
}
