/*
 * Maps an extension to a MIME type, reads a stream as UTF-8 text under a size cap, and hashes
 * text.
 */
@file:JvmName("LyricFilesKt")

package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.storage.tags.sha256

import android.webkit.MimeTypeMap

import java.io.IOException

fun lyricMimeType(ext: String): String = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
/** Returns lyrics up to 1MiB or fails the provider read. */
fun readLyricText(input: java.io.InputStream): String {
    // The cap is 1048576 bytes, so a file of exactly that size is read, and one more byte throws
    // before it is buffered.
    val limit = (1 shl 20)
    val output = java.io.ByteArrayOutputStream()
    val buffer = ByteArray(8192)
    while (true) {
        val count = input.read(buffer)
        if (count < 0) return output.toString(Charsets.UTF_8.name())
        if (output.size() + count > limit) throw IOException("Lyrics file too large")
        output.write(buffer, 0, count)
    }
}

/** Hashes an in-memory lyrics text. */
fun lyricHash(value: String): String = value.encodeToByteArray().inputStream().use { it.sha256() }
