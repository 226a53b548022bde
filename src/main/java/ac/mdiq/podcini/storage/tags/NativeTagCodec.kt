/*
 * Replaces the native tag codec, a JNI tag library that can't be had here: the same reads and
 * writes of a media file's tags go through the tag library jaudiotagger. Files are recognised by
 * their content, so temporary copies and /proc/self/fd paths need no extension.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.model.FileTagValues

import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.TagOptionSingleton
import org.jaudiotagger.tag.images.ArtworkFactory

import java.io.File
import java.util.logging.Level
import java.util.logging.Logger

object NativeTagCodec {
    init {
        // The library logs every frame it reads, and must not reach for java.awt on Android.
        Logger.getLogger("org.jaudiotagger").level = Level.OFF
        TagOptionSingleton.getInstance().isAndroid = true
    }

    /**
     * Opens the file as the format its first bytes name; a file they don't name goes by its
     * extension.
     */
    private fun open(file: File): AudioFile {
        val head = ByteArray(12)
        val read = file.inputStream().use { it.read(head) }
        fun at(offset: Int, text: String) = read >= offset + text.length && String(head, offset, text.length, Charsets.ISO_8859_1) == text
        val format = when {
            at(0, "fLaC") -> "flac"
            at(0, "OggS") -> "ogg"
            at(0, "RIFF") && at(8, "WAVE") -> "wav"
            at(0, "FORM") && at(8, "AIF") -> "aif"
            at(4, "ftyp") -> "m4a"
            at(0, "DSD ") -> "dsf"
            at(0, "ID3") || read >= 2 && head[0] == 0xFF.toByte() && head[1].toInt() and 0xE0 == 0xE0 -> "mp3"
            else -> file.extension.lowercase()
        }
        return AudioFileIO.readAs(file, format)
    }

    /**
     * The genre, mood and custom tags of the file; a file without tags gives empty lists.
     */
    fun read(file: File): FileTagValues {
        val tag = open(file).tag ?: return FileTagValues(listOf(), listOf(), listOf())
        fun of(key: FieldKey) = tag.getAll(key).filter { it.isNotEmpty() }
        return FileTagValues(of(FieldKey.GENRE), of(FieldKey.MOOD), of(FieldKey.TAGS))
    }

    /**
     * Writes [values] (all three kinds replace what the file held; null leaves them), the fields
     * in [metadata] (named as FieldKey, e.g. "TITLE"; an empty list clears the field) and the
     * [cover] JPEG into the file.
     */
    fun write(file: File, values: FileTagValues?, metadata: Map<String, List<String>> = emptyMap(), cover: ByteArray? = null) {
        val audio = open(file)
        val tag = audio.tagOrCreateAndSetDefault
        values?.let {
            tag.put(FieldKey.GENRE, it.genres)
            tag.put(FieldKey.MOOD, it.moods)
            tag.put(FieldKey.TAGS, it.tags)
        }
        metadata.forEach { (name, list) -> tag.put(FieldKey.valueOf(name), list) }
        cover?.let { jpeg ->
            tag.deleteArtworkField()
            tag.setField(ArtworkFactory.getNew().apply { binaryData = jpeg; mimeType = "image/jpeg"; pictureType = 3 })
        }
        audio.commit()
    }

    /**
     * The lyrics embedded in the file at [path], or null when it holds none or can't be read.
     */
    fun readLyrics(path: String): String? =
        runCatching { open(File(path)).tag?.getFirst(FieldKey.LYRICS) }.getOrNull()?.ifEmpty { null }
}

private fun Tag.put(key: FieldKey, values: List<String>) {
    deleteField(key)
    values.forEach { addField(key, it) }
}
