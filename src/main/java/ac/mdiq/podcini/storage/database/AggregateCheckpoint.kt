/*
 * The aggregate index's on-disk cache: the records of each batch of its full pass, one file per
 * batch offset, in a folder for the index's key. Writing under a new key clears the other keys'
 * folders, so only the latest pass is kept.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.LibraryMedia
import ac.mdiq.podcini.storage.model.libraryJson

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

import java.io.File
import java.util.UUID

/** What the index keeps of one episode: its projection, its album image and album artist. */
@Serializable
data class AggregateRecord(val media: LibraryMedia, val image: String?, val albumArtist: String)

class AggregateCheckpoint(private val root: File, key: String) {
    private val folder = File(root, UUID.nameUUIDFromBytes(key.toByteArray()).toString())

    /** The records saved for the batch at [offset], or null when there are none or they don't read. */
    fun read(offset: Int): List<AggregateRecord>? =
        runCatching { libraryJson.decodeFromString<List<AggregateRecord>>(File(folder, "$offset.json").readText()) }.getOrNull()

    fun write(offset: Int, records: List<AggregateRecord>) {
        if (!folder.exists()) root.listFiles()?.forEach { it.deleteRecursively() }
        folder.mkdirs()
        File(folder, "$offset.json").writeText(libraryJson.encodeToString(records))
    }
}
