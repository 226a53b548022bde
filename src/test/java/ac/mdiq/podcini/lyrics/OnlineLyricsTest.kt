/*
 * Calls OnlineLyrics.search against ServicesServer, which is installed at construction and closed
 * after each test, and checks the returned pair of results and failure flag. A known track must
 * give a timed first result for exactly the queried track, the one clearMatch also picks, along
 * with a live version and a second source. An unknown track must give an empty list with no
 * failure.
 */
package ac.mdiq.podcini.lyrics

import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import standin.ServicesServer

/** The online search, through the stand-in services, finds a track's synced lyrics and ranks the exact match first. */
@RunWith(AndroidJUnit4::class)
class OnlineLyricsTest {
    private val server = ServicesServer().apply { install() }

    @After
    fun stop() = server.close()

    @Test
    fun searchFindsSyncedLyricsAndRanksTheExactMatchFirst() = runBlocking {
        val query = Recording("Morning Light", "The Example Band", "First Songs", 180_000)
        // The trailing lambda does nothing, so whatever the search passes to it is ignored.
        val (found, failed) = OnlineLyrics.search(query) {}
        assertFalse(failed)
        val first = found.first()
        assertEquals(query, first.track)
        assertTrue(first.timed)
        // Index 1 is the second line, which shows the lines kept their order.
        assertEquals("And you are by my side", first.lines[1].text)
        assertTrue(found.any { it.track.title == "Morning Light (Live)" })
        assertTrue(found.any { it.source == "KuGou" })
        // clearMatch must choose the same item that ranked first.
        assertEquals(first, clearMatch(query, found))
    }

    @Test
    fun unknownTrackGivesNoResultWithoutError() = runBlocking {
        val (found, failed) = OnlineLyrics.search(Recording("Nothing Here", "Nobody Known")) {}
        assertEquals(emptyList<Lyrics>(), found)
        assertFalse(failed)
    }
}
