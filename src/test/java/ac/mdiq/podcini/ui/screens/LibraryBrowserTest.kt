/*
 * Exercises the library browser against data written straight into the database. It covers the
 * section counts on the Library home, the Music list with album and artist grouping, a track tap
 * that refills a queue, tag search, connecting a folder through a tree documents provider, and
 * managing folders. Each test stores its own library, moves through the screens with
 * selectPrimary, taps and back presses, and waits on text nodes or database queries. The Config
 * qualifier gives every test a 411 by 1200 dp screen.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.activity.MainActivity
import ac.mdiq.podcini.playback.runUntil
import ac.mdiq.podcini.playback.wavFile
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.library.TreeDocumentsProvider
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.tags.writeFlac

import android.app.Activity
import android.content.Intent

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper

import io.github.zentelin.krdb.ext.query

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import java.io.File

/** The library browser (Library and Music destinations): sections, music, tags and folders. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1200dp")
class LibraryBrowserTest {
    @get:Rule(order = 0)
    val fresh = FreshStart()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * At order 2 this supplies the folder tree for the connect test, and JUnit deletes the tree
     * after each test.
     */
    @get:Rule(order = 2)
    val temp = TemporaryFolder()

    /** Leaves no library behind for the tests that follow (they start from what they store). */
    @After
    fun clear() {
        // Runs inside the rules, before FreshStart releases the player. FreshStart deletes
        // episodes and feeds, but not folders, locations or the media folder preference, so those
        // are reset here.
        realm.writeBlocking {
            delete(query<LibraryFolder>().find())
            delete(query<LibraryLocation>().find())
            delete(query<Episode>().find())
            delete(query<Feed>().find())
            // Only the first AppPrefs object is reset, and nothing happens when none exists.
            query<AppPrefs>().first().find()?.apply { useCustomMediaFolder = false; customMediaFolder = null }
        }
    }

    private fun open(key: NavKey) = compose.runOnUiThread { selectPrimary(key) }

    /**
     * waitFor and gone wait up to ten seconds, twice the other waits here, for at least one node
     * or for no node whose text equals the given text exactly.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    private fun pressBack() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /** Three music tracks (A newest) by two artists on two albums, and two podcast episodes. */
    private fun storeLibrary() = realm.writeBlocking {
        // FreshStart leaves LibraryFolder and LibraryLocation rows alone, so they are cleared
        // before the library is stored, whatever an earlier test left.
        delete(query<LibraryFolder>().find())
        delete(query<LibraryLocation>().find())
        copyToRealm(Feed().apply { id = 9101; eigenTitle = "Talk show"; author = "Pod House" })
        // Feed 9102 is local with the music audio type, and its three episodes make up Music · 3.
        // The two episodes of feed 9101 make up Podcasts · 2.
        copyToRealm(Feed().apply { id = 9102; isLocal = true; audioType = Feed.AudioType.MUSIC.code })
        // Tags are stored as paths. tags/news here and tags/rock/classic on Song C back the Tags ·
        // 2 count, and classic is reached under rock.
        copyToRealm(Episode().apply { id = 9_100_001; feedId = 9101; title = "Talk one"; tags.add("tags/news") })
        copyToRealm(Episode().apply { id = 9_100_002; feedId = 9101; title = "Talk two" })
        listOf(Triple("Song A", "Band", "Record"), Triple("Song B", "Band", "Record"), Triple("Song C", "Solo", "Single")).forEachIndexed { i, (t, a, al) ->
            copyToRealm(Episode().apply {
                // pubDate falls by one per track, so Song A (i = 0) is the newest, then B, then C.
                // Each track gets a WAV file from wavFile so it can be played.
                id = 9_100_010L + i; feedId = 9102; title = t; artist = a; album = al; pubDate = 1_000_000L - i
                fileUrl = wavFile("song$i.wav", 2).toURI().toString()
                if (i == 2) tags.add("tags/rock/classic")
            })
        }
    }

    @Test
    fun homeShowsSectionsWithCountsAndBackLeavesAlongTheStack() {
        storeLibrary()
        open(Library)
        // Each label joins a section name and its count with a middle dot. Because the whole label
        // must match, a wrong count fails the wait.
        waitFor("Music · 3")
        compose.onNodeWithText("Podcasts · 2").assertExists()
        compose.onNodeWithText("Tags · 2").assertExists()
        compose.onNodeWithText("Music · 3").performClick()
        waitFor("Song A")
        // The first back returns from Music to the Library home. The second leaves the library for
        // Listen, the start destination at the bottom of the stack.
        pressBack()
        waitFor("Podcasts · 2")
        pressBack()
        compose.waitUntil(5_000) { backStack.last() == Listen }
    }

    @Test
    fun musicListsTracksGroupsThemAndDrillsIntoAnArtist() {
        storeLibrary()
        open(Music)
        waitFor("Song C")
        // Albums groups the tracks into Single (Song C) and Record (Songs A and B).
        compose.onNodeWithText("Albums").performClick()
        waitFor("Single")
        compose.onNodeWithText("Record").assertExists()
        compose.onNodeWithText("Artists").performClick()
        waitFor("Solo")
        compose.onNodeWithText("Band").performClick()
        waitFor("Song B")
        compose.onNodeWithText("Song A").assertExists()
        // Inside Band only Songs A and B remain, so Song C, by Solo, has to disappear. Back then
        // returns to the artist list.
        gone("Song C")
        pressBack()
        waitFor("Solo")
    }

    @Test
    fun tappingATrackReplacesTheListeningQueueStartingThere() {
        storeLibrary()
        open(Music)
        waitFor("Song B")
        compose.onNodeWithText("Song B").performClick()
        // Entries of queue 100000 in position order, read from the database rather than from the
        // screen.
        val ids = { realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", 100000L).find().map { it.episodeId } }
        // Tapping Song B yields B, C, A. These are the tracks from the tapped one onward in
        // newest-first order, followed by the ones before it.
        runUntil { ids() == listOf(9_100_011L, 9_100_012L, 9_100_010L) }
    }

    @Test
    fun tagSearchFindsATagFolderAndDrillsIntoIt() {
        storeLibrary()
        open(Library)
        waitFor("Tags · 2")
        compose.onNodeWithText("Tags · 2").performClick()
        waitFor("news")
        compose.onNodeWithContentDescription("Search tags").performClick()
        // The number of news nodes drops from two to one once clas is typed, which is how the test
        // sees the search narrow the list.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("news")).fetchSemanticsNodes().size == 2 }
        compose.onNode(hasSetTextAction()).performTextInput("clas")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("news")).fetchSemanticsNodes().size == 1 }
        // When several nodes read classic, the one listed last is clicked.
        compose.onAllNodes(hasText("classic")).fetchSemanticsNodes().size.let { compose.onAllNodes(hasText("classic"))[it - 1].performClick() }
        waitFor("Song C")
        // Drilling into classic lists its only track, Song C, and news is no longer shown.
        gone("news")
    }

    @Test
    fun connectingAFolderShowsItsSubfoldersAndFilesAlongThePath() {
        // A synchronous executor makes any work enqueued while the folder is connected run at
        // once, instead of on a background thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext(), Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        storeLibrary()
        val tree = temp.newFolder("Mixtapes")
        writeFlac(File(tree, "intro.flac"))
        File(tree, "album").mkdir()
        writeFlac(File(tree, "album/track.flac"))
        // install exposes the temporary tree through the Uri it returns, and that Uri is handed to
        // the screen as the picker's result.
        val uri = TreeDocumentsProvider.install(tree)
        open(Library)
        waitFor("Folders · 0")
        compose.onNodeWithText("Folders · 0").performClick()
        compose.onNodeWithContentDescription("Add local folder").performClick()
        // Add local folder starts an activity for result. The shadow takes that request and
        // answers it with the tree Uri.
        compose.runOnUiThread {
            val activity = shadowOf(compose.activity)
            activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        // Okay has to be pressed before the folder is listed under its directory name, Mixtapes.
        waitFor("Okay")
        compose.onNodeWithText("Okay").performClick()
        waitFor("Mixtapes")
        compose.onNodeWithText("Mixtapes").performClick()
        // Files show without their extension: intro at the top level and track inside album. Back
        // climbs one level, so intro shows again.
        waitFor("intro")
        compose.onNodeWithText("album").performClick()
        waitFor("track")
        gone("intro")
        pressBack()
        waitFor("intro")
    }

    @Test
    fun settingADefaultFolderAndRemovingAFolderTakeEffect() {
        storeLibrary()
        realm.writeBlocking {
            // Two connected, ready folders, f1 (Alpha) and f2 (Beta), are stored directly, and the
            // default folder preference is turned off.
            copyToRealm(LibraryFolder().apply { id = "f1"; name = "Alpha"; uri = "file:///nowhere/a"; connected = true; status = "ready" })
            copyToRealm(LibraryFolder().apply { id = "f2"; name = "Beta"; uri = "file:///nowhere/b"; connected = true; status = "ready" })
            query<AppPrefs>().first().find()!!.apply { useCustomMediaFolder = false; customMediaFolder = null }
        }
        open(Library)
        waitFor("Folders · 2")
        compose.onNodeWithText("Folders · 2").performClick()
        compose.onNodeWithContentDescription("Manage folders").performClick()
        waitFor("Beta")
        // Set as default on the first row should store f1 as customMediaFolder.
        compose.onAllNodes(hasText("Set as default"))[0].performClick()
        compose.waitUntil(5_000) { realm.query<AppPrefs>().first().find()?.customMediaFolder == "f1" }
        // Remove on the second row, Beta, asks for confirmation. The last Remove node is then the
        // dialog's button.
        compose.onAllNodes(hasText("Remove"))[1].performClick()
        waitFor("Remove folder?")
        compose.onAllNodes(hasText("Remove")).let { it[it.fetchSemanticsNodes().size - 1].performClick() }
        gone("Beta")
        assertNull(realm.query<LibraryFolder>("id == $0", "f2").first().find())
        // After Beta is removed, its row and database object are gone, and the default folder is
        // still f1.
        assertEquals("f1", realm.query<AppPrefs>().first().find()?.customMediaFolder)
    }
}
