/*
 * Stores a music episode and its queue entry, plays it in theatre 0 and pauses it at 6 s. It then
 * shows LyricsPreview and waits for the line under that position to be selected. The
 * ServicesServer is installed as the test instance is built and is closed after the player is
 * released.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.clearPlayback
import ac.mdiq.podcini.playback.releasePlayer
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.playback.wavFile
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.QueueEntry

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

import standin.ServicesServer

/** A song that starts playing gets its lyrics looked up online and shown in the preview, the line under the position highlighted. */
@RunWith(AndroidJUnit4::class)
class LyricsPlaybackPreviewTest {
    @get:Rule val compose = createComposeRule()
    private val server = ServicesServer().apply { install() }

    @Before
    fun clear() = clearPlayback()

    @After
    fun stop() {
        releasePlayer()
        server.close()
    }

    @Test
    fun playingSongShowsItsLyricsWithTheCurrentLineHighlighted() {
        val episode = Episode().apply {
            id = 301L; title = "Morning Light"; artist = "The Example Band"; album = "First Songs"; duration = 180_000
            contentKind = "music"; fileUrl = wavFile("song301.wav", 180).toURI().toString()
        }
        // The episode and a queue entry at position 0 of queue 100000 are written before playback
        // starts.
        realm.writeBlocking {
            copyToRealm(episode)
            copyToRealm(QueueEntry().apply { id = 1301L; queueId = 100000L; episodeId = 301L; position = 0L; originPlaylistId = 100000L })
        }
        PlaybackStarter(episode).shouldStreamThisTime(null).start()
        val player = theatres[0].mPlayerFlow.value!!
        // The media id is the episode id as a string, so this waits until the player holds this
        // song.
        runUntil { player.attachedPlayer.value?.currentMediaItem?.mediaId == "301" }
        // Paused at 6 s, so the test's clock can't play the song on past that line
        player.pause(false)
        player.seekTo(6_000)
        // Waits until the shown position is exactly 6000 ms before the preview is composed.
        runUntil { player.displayPosition() == 6_000L }

        compose.setContent { LyricsPreview(item = episode, player = player, onOpen = {}) }
        // The lyrics lookup and display take time, so this polls for up to 20 s until that line is
        // both present and selected.
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasText("And you are by my side") and isSelected()).fetchSemanticsNodes().isNotEmpty()
        }
        // The earlier line is in the preview as well.
        compose.onNode(hasText("Here comes the morning light")).assertExists()
    }
}
