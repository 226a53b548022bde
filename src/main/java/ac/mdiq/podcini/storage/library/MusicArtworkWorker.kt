/*
 * Finds cached artist artwork files on disk and hands them to Compose, checking again whenever a
 * shared revision counter changes. keyFile turns a normalized name into a hashed file path, and
 * artistPortrait checks that path off the main thread.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.PodciniApp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Revision counter collected by artistPortrait; each new value reruns every portrait lookup.
 */
private val artworkChanges = MutableStateFlow(0L)
private val artworkLock = Mutex()

private fun keyFile(kind: String, vararg parts: String): File {
    // Trimming and root-locale lowercasing let "Beatles " and "beatles" share one file, and the
    // NUL separator keeps ("ab","c") apart from ("a","bc").
    val key = parts.joinToString("\u0000") { it.trim().lowercase(Locale.ROOT) }
    // The SHA-256 digest becomes 64 lowercase hex characters, so any name gives a valid file name.
    val hash = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
    return File(PodciniApp.appContext.filesDir, "music-artwork/$kind-$hash.jpg")
}

@Composable
fun artistPortrait(name: String): String? {
    val revision by artworkChanges.collectAsState()
    // Keyed on name and revision; the value stays null until the check ends, and also when no file
    // exists.
    val portrait by produceState<String?>(null, name, revision) {
        value = withContext(Dispatchers.IO) { keyFile("artist", name).takeIf { it.isFile }?.toURI()?.toString() }
    }
    return portrait
}
