package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.FileTagValues
import ac.mdiq.podcini.storage.model.MediaTagState

import android.content.Context
import android.net.Uri

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import java.io.File

/** A tag write cut off midway can be undone from its backup, and a tagged copy can be saved. */
@RunWith(AndroidJUnit4::class)
class RestoreOriginalAndSaveCopyTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val media = File(context.filesDir, "restore-song.flac")
    private val original = FileTagValues(listOf("Jazz"), listOf(), listOf())

    @Before
    fun setUp() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<MediaTagState>().find())
        }
        writeFlac(media)
        NativeTagCodec.write(media, original)
    }

    @Test
    fun restoreOriginalPutsBackTheFileOfAnInterruptedWrite() = runBlocking {
        val before = media.readBytes()
        val backup = File(context.cacheDir, "restore-song.backup").apply { writeBytes(before) }
        // A write cut off after it touched the file: the state is still marked writing.
        NativeTagCodec.write(media, FileTagValues(listOf("Half"), listOf(), listOf()))
        val key = tagFileIdentity(media.path)
        realm.writeBlocking {
            copyToRealm(MediaTagState().apply {
                this.key = key; uri = media.path; status = "FAILED"; writing = true
                backupPath = backup.path; originalHash = tagHash(backup)
            })
        }

        MediaTagRepository.restoreOriginal(key)

        assertArrayEquals(before, media.readBytes())
        assertFalse(realm.query<MediaTagState>().first().find()!!.writing)
    }

    @Test
    fun saveCopyWritesTheEpisodesTagsIntoTheCopyOnly() = runBlocking {
        realm.writeBlocking {
            copyToRealm(Episode().apply { id = 7002L; fileUrl = media.path; tags.addAll(listOf("genre/Rock", "tags/Live")) })
        }
        val before = media.readBytes()
        val copy = File(context.cacheDir, "song-copy.flac")

        MediaTagRepository.saveCopy(7002L, Uri.fromFile(copy))

        assertEquals(FileTagValues(listOf("Rock"), listOf(), listOf("Live")), TagFileAccess(copy.path).read())
        assertArrayEquals(before, media.readBytes())
    }
}
