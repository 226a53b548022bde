/*
 * Where an episode's media can be played from, which library it belongs to, and deleting its
 * downloaded file.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.utils.toSafeUri
import ac.mdiq.podcini.storage.utils.toUF

import androidx.documentfile.provider.DocumentFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

/** Every location [e] can be played from, the downloaded file first and the remote URL last. */
fun getPlayableLocations(e: Episode): List<String> =
    (listOfNotNull(e.fileUrl) + e.additionalLocations + listOfNotNull(e.downloadUrl)).filter { it.isNotBlank() }.distinct()

private fun isLocal(location: String) = location.startsWith("/") || location.startsWith("file:") || location.startsWith("content:")

/** The first local location of the episode whose file exists, or null. */
val Episode.availableLocalLocation: String?
    get() = getPlayableLocations(this).firstOrNull { isLocal(it) && toUF(it.toSafeUri()).exists() }

/** The first remote location of the episode, or null. */
val Episode.availableRemoteLocation: String?
    get() = getPlayableLocations(this).firstOrNull { !isLocal(it) }

/** "music" for a music track (by its own kind or its feed's audio type), else its kind, "publisher" when blank. */
fun Episode.getLibraryKind(): String =
    contentKind.ifBlank { if (feed?.audioTypeSetting == Feed.AudioType.MUSIC) "music" else "publisher" }

/** Deletes the downloaded file of [episode] and returns the stored episode without it. */
suspend fun deleteMedia(episode: Episode): Episode {
    episode.fileUrl?.takeIf { it.isNotBlank() }?.let { url ->
        withContext(Dispatchers.IO) {
            val uri = url.toSafeUri()
            if (uri.scheme == "content") DocumentFile.fromSingleUri(PodciniApp.appContext, uri)?.delete()
            else uri.path?.let { File(it).delete() }
        }
    }
    return upsert(episode) { it.fileUrl = null }
}
