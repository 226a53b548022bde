/*
 * Opens a music track from the player card into the music player, stores a favourite from there,
 * and saves a new title through its track editor. The title goes through a queued MediaTagState.
 * MediaTagWorker, run by hand once the player has let the file go, writes it into the FLAC. The
 * test then reads the title back from the file with jaudiotagger and from the episode record.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.releasePlayer
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.episodeById
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.specs.Rating
import ac.mdiq.podcini.storage.tags.MediaTagWorker
import ac.mdiq.podcini.storage.tags.writeFlac
import ac.mdiq.podcini.ui.screens.FreshStart

import android.content.Context

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

import java.io.File

/** A music track opens in MusicPlayerContent: its favourite toggle and its song editor. */
@RunWith(AndroidJUnit4::class)
class MusicPlayerContentTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun favouriteIsStoredAndTheEditedTitleIsWrittenIntoTheFile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The test WorkManager and an empty MediaTagState table make the first state found after
        // saving this save's own.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        realm.writeBlocking { delete(query<MediaTagState>().find()) }
        val file = File(context.filesDir, "music-track.flac").also(::writeFlac)
        // fileUrl is a plain file path, the same file the assertions read back.
        val track = Episode().apply { id = 8_950_001L; title = "Old title"; contentKind = "music"; fileUrl = file.path }
        realm.writeBlocking { copyToRealm(track) }
        // Loaded into theatre 0 with setStartNow(false), after which the card shows the old title.
        compose.runOnUiThread { PlaybackStarter(track).setStartNow(false).start(0) }
        waitFor(hasText("Old title"))
        // The card opens the player, which is the music player for a music track.
        compose.onNode(hasText("Old title")).performClick()
        waitFor(hasContentDescription("Favourite"))

        compose.onNode(hasContentDescription("Favourite")).performClick()
        // A missing episode counts as rating 0, so the wait keeps polling. Any rating at GOOD or
        // above passes.
        compose.waitUntil(5_000) { (episodeById(track.id)?.rating ?: 0) >= Rating.GOOD.code }

        compose.onNode(hasContentDescription("Edit track")).performClick()
        waitFor(hasSetTextAction())
        // The first editable field is taken as the title field, and the others are left as they
        // are.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("New title")
        compose.onNode(hasContentDescription("Save")).performClick()
        // Saving has queued the write once a tag state row exists.
        compose.waitUntil(5_000) { realm.query<MediaTagState>().first().find() != null }
        // A file a player holds is written once it lets it go.
        compose.runOnUiThread { releasePlayer(); theatres[0].playerState.value = null }
        // The worker runs directly on this thread, after the player state is cleared.
        runBlocking { TestListenableWorkerBuilder<MediaTagWorker>(context).build().doWork() }
        assertEquals("New title", AudioFileIO.read(file).tag.getFirst(FieldKey.TITLE))
        // The new title also reaches the episode record, not just the file.
        assertTrue(episodeById(track.id)?.title == "New title")
    }
}
