/*
 * Content hashes: tag states record the hash of a file before its tags are written, and lyrics and
 * downloaded models are checked against theirs.
 */
package ac.mdiq.podcini.storage.tags

import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/**
 * The lowercase hex SHA-256 of everything left in the stream; the stream is read to its end but
 * not closed.
 */
fun InputStream.sha256(): String {
    val digest = MessageDigest.getInstance("SHA-256")
    val buffer = ByteArray(64 * 1024)
    while (true) {
        val read = read(buffer)
        if (read < 0) break
        digest.update(buffer, 0, read)
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/**
 * The SHA-256 of the whole file, as 64 lowercase hex digits.
 */
fun tagHash(file: File): String = file.inputStream().use { it.sha256() }
