package ac.mdiq.podcini.storage.tags

import java.io.File
import java.nio.ByteBuffer

/**
 * Writes a tiny FLAC file: the stream header (one second of 44.1 kHz stereo, 16 bit) and some
 * bytes of silence, enough for the tag library to read and write its tags.
 */
fun writeFlac(file: File) {
    val bytes = ByteBuffer.allocate(4 + 4 + 34 + 400)
    bytes.put("fLaC".toByteArray())
    bytes.put(byteArrayOf(0x80.toByte(), 0, 0, 34))
    bytes.putShort(4096).putShort(4096).put(ByteArray(6))
    bytes.putLong((44100L shl 44) or (1L shl 41) or (15L shl 36) or 44100L)
    file.writeBytes(bytes.array())
}
