package ac.mdiq.podcini.utils

import java.io.File
import java.io.OutputStream

/**
 * The diagnostic log in [dir]: lines go to a current file, which rotates into one earlier file
 * once it passes 512 KiB, so the log stays under about 1 MiB.
 */
class DiagnosticFiles(private val dir: File) {
    private val current = File(dir, "diagnostics.log")
    private val earlier = File(dir, "diagnostics.1.log")

    fun append(line: String) {
        dir.mkdirs()
        if (current.length() > 512 * 1024) {
            earlier.delete()
            current.renameTo(earlier)
        }
        current.appendText(line + "\n")
    }

    /** Writes the earlier file, then the current one, so the lines stay oldest first. */
    fun export(out: OutputStream) {
        for (file in listOf(earlier, current)) if (file.isFile) file.inputStream().use { it.copyTo(out) }
    }

    fun clear() {
        for (file in listOf(earlier, current)) if (file.exists()) check(file.delete()) { "Unable to delete ${file.name}" }
    }
}
