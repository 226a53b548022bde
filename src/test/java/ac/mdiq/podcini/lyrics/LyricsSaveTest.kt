/*
 * Checks how LyricsRepository stores lyrics, with every file kept in a TemporaryFolder. The first
 * test saves lyrics through one Song and reads them back through a second Song that has the same
 * path, then resets through the first Song. The second test reads a .lrc file placed next to the
 * audio, keeps the files snapshot from that read, and then calls saveSidecar twice with that same
 * snapshot: once before the file is changed elsewhere and once after.
 */
package ac.mdiq.podcini.lyrics

import android.net.Uri

import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

/** Manual lyrics are shared by the episodes of one file; sidecar files are read and written with a baseline. */
@RunWith(AndroidJUnit4::class)
class LyricsSaveTest {
    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so song.mp3 and
     * track.lrc never meet across tests.
     */
    @get:Rule val temp = TemporaryFolder()
    private val tags = Recording("Morning Light", "The Example Band", "First Songs", 180_000)

    @Test
    fun savedLyricsAreSharedWithTheSameFileAndResetClearsBoth() = runBlocking {
        // The path must name a real file; its content is plain text, not audio.
        val audio = temp.newFile("song.mp3").apply { writeText("audio") }.path
        val first = Song(101, tags, audio, true)
        // Same tags and same path as first, and only the id differs, so lyrics saved through first
        // should be visible here.
        val second = Song(102, tags, audio, true)
        val edited = Lyrics("manual", tags, parseLyrics("[00:01.00]Edited line"))
        LyricsRepository.save(first, edited)
        // online = false keeps the lookup to what is stored locally, so no search takes part.
        assertEquals(edited, LyricsRepository.lookup(second, online = false).selected)
        assertTrue(LyricsRepository.lookup(first, online = false).override)

        // Resetting through first alone clears the lyrics for both Songs.
        LyricsRepository.reset(first)
        assertNull(LyricsRepository.lookup(first, online = false).selected)
        assertNull(LyricsRepository.lookup(second, online = false).selected)
    }

    @Test
    fun sidecarIsReadWrittenAndNotOverwrittenWhenChangedSinceRead() = runBlocking {
        val audio = temp.newFile("track.mp3").apply { writeText("audio") }
        // Same base name as the audio with the lrc extension, in the same folder, which is where
        // lookup reads it from.
        val sidecar = temp.root.resolve("track.lrc").apply { writeText("[00:01.00]From the file") }
        val song = Song(103, tags, audio.path, true)
        val read = LyricsRepository.lookup(song, online = false)
        assertEquals("From the file", read.selected!!.lines.single().text)
        // The snapshot from this read is the baseline that each later save is compared against.
        val baseline = read.files!!
        val folder = Uri.fromFile(temp.root)

        // The file still matches the baseline, so the write goes ahead and returns true.
        assertTrue(LyricsRepository.saveSidecar(song, folder, "lrc", "[00:02.00]Written", baseline, false))
        assertEquals("[00:02.00]Written", sidecar.readText())

        // Changes the file behind the repository's back after the baseline was taken.
        sidecar.writeText("[00:03.00]Changed elsewhere")
        // The old baseline no longer matches, so saveSidecar returns false and leaves the file as
        // it was.
        assertFalse(LyricsRepository.saveSidecar(song, folder, "lrc", "[00:04.00]Stale", baseline, false))
        assertEquals("[00:03.00]Changed elsewhere", sidecar.readText())
    }
}
