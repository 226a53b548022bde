/*
 * Under the repository lock, writes an episode's media with its current tags to another
 * destination by copying the source into a cache temp file, writing the tags into that copy, and
 * writing the copy to the destination, then checks the result by hash and by reading the tags
 * back.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.FileTagValues

import android.net.Uri

import java.io.File

import kotlinx.coroutines.sync.withLock

internal suspend fun saveCopy(id: Long, destination: Uri): Unit = MediaTagRepository.lock.withLock {
    // An unknown id returns without writing.
    val episode = realm.query(Episode::class, "id == $0", id).first().find() ?: return
    // A destination whose identity matches the episode's own key is rejected.
    require(destination.toString().tagFileIdentity() != MediaTagRepository.key(episode))
    val copy = File.createTempFile("tag-copy-", ".media", PodciniApp.appContext.cacheDir)
    // The finally block deletes the temp copy even when a step or check throws.
    try {
        TagFileAccess(MediaTagRepository.location(episode)).copyTo(copy)
        NativeTagCodec.write(copy, FileTagValues.fromPaths(episode.tags))
        val target = TagFileAccess(destination.toString())
        target.writeFrom(copy)
        require(target.hash() == tagHash(copy) && target.read() == FileTagValues.fromPaths(episode.tags))
    } finally { copy.delete() }
}
