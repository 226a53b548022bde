/*
 * Registers the plug-in from StandInPlugin and follows it from plug-in to player.
 * searchPluginFeeds finds its feed, clientByType gives a client whose provider returns a FeedIPC,
 * subscribe stores the Feed with its episodes, and FeedUpdater.refresh picks up an item added
 * later. The second test plays a subscribed episode and checks that the second AudioSpec's URL was
 * used and that the item's caption was stored as a transcript. Feeds, episodes and the player are
 * cleared around each test.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.playback.Media3Player
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.clearPlayback
import ac.mdiq.podcini.playback.releasePlayer
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.playback.wavFile
import ac.mdiq.podcini.sourcing.feed.FeedUpdater
import ac.mdiq.podcini.sourcing.feed.subscribe
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed

import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** A feed of a source plug-in (the stand-in) is found, subscribed, refreshed and played. */
@RunWith(AndroidJUnit4::class)
class PluginFeedTest {
    @Before
    fun clear() {
        clearPlayback()
        // clearPlayback removes episodes and queue entries but not feeds, so feeds are deleted
        // here.
        realm.writeBlocking { delete(query(Feed::class).find()) }
    }

    @After
    fun release() = releasePlayer()

    @Test
    fun searchSubscribeAndRefresh() = runBlocking {
        // One channel with two items, Talk 1 and Talk 2.
        val gateway = registerStandInPlugin(2)
        // single() requires exactly one matching feed.
        val found = searchPluginFeeds("talks").single()
        assertEquals("Stand-in Talks", found.title)

        // The provider turns the found feed's URL into the FeedIPC to subscribe; a null at either
        // step fails the test through !!.
        val fipc = clientByType("standin")!!.withProvider { it.feedToUpdate(found.feedUrl) }!!
        subscribe(fipc)
        val feed = realm.query(Feed::class).first().find()!!
        assertEquals(listOf("Talk 1", "Talk 2"), realm.query(Episode::class, "feedId == $0", feed.id).find().map { it.title ?: "" }.sorted())

        // Added to the channel after subscribing, so only the refresh can bring Talk 3 in.
        addStandInEpisode(gateway.channels[0], 3, "https://media.example/3.mp3")
        // The refresh adds the new item without repeating the two already stored, so the count is
        // exactly three.
        FeedUpdater(listOf(feed)).refresh()
        val titles = realm.query(Episode::class, "feedId == $0", feed.id).find().map { it.title ?: "" }
        assertEquals(listOf("Talk 1", "Talk 2", "Talk 3"), titles.sorted())
    }

    @Test
    fun playingAPluginEpisodePlaysItsAudioSpec() {
        val audio = wavFile("plugin.wav", 5).toURI().toString()
        // One item whose second AudioSpec points at the local WAV file.
        registerStandInPlugin(1) { audio }
        val fipc = runBlocking {
            // Clients are connected first, since this test runs no search before clientByType.
            connectGatewayClients()
            clientByType("standin")!!.withProvider { it.feedToUpdate("standin://chan-1") }!!
        }
        runBlocking { subscribe(fipc) }
        val episode = realm.query(Episode::class).first().find()!!
        PlaybackStarter(episode).start()
        val player = theatres[0].mPlayerFlow.value as Media3Player
        runUntil { player.exoPlayer.currentMediaItem != null }
        assertEquals(audio, player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        // The caption is stored during playback, so the test waits until exactly one transcript
        // entry exists.
        runUntil { realm.query(Episode::class, "id == $0", episode.id).first().find()?.transcriptMetas?.size == 1 }
        assertTrue(realm.query(Episode::class, "id == $0", episode.id).first().find()!!.transcriptMetas!![0].contains("captions.example/1.vtt"))
    }
}
