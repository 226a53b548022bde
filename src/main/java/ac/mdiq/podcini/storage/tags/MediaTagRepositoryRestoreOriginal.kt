/*
 * Under the repository lock, restores a media file from its backup, refusing while any player
 * holds it, checking the backup and the rewritten file against the original hash, then passing the
 * state to recover.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.unmanaged
import ac.mdiq.podcini.storage.model.MediaTagState

import java.io.File

import kotlinx.coroutines.sync.withLock

internal suspend fun restoreOriginal(key: String): Unit = MediaTagRepository.lock.withLock {
    // A key with no stored state returns without doing anything.
    val state = realm.query(MediaTagState::class, "key == $0", key).first().find()?.unmanaged() ?: return
    require(!theatres.any { MediaTagRepository.key(it.mPlayerFlow.value?.curMediaFlow?.value ?: return@any false) == state.key }) { "File is in use by the player" }
    val backup = File(state.backupPath)
    require(state.writing && backup.isFile && tagHash(backup) == state.originalHash)
    val target = TagFileAccess(state.uri)
    target.writeFrom(backup)
    require(target.hash() == state.originalHash)
    MediaTagRepository.recover(state)
}
