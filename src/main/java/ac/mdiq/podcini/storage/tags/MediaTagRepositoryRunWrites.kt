/*
 * Under the repository lock, goes through each tag state that is pending or flagged as writing,
 * and resumes interrupted writes with recover and starts pending ones with save.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.unmanaged
import ac.mdiq.podcini.storage.model.MediaTagState

import kotlinx.coroutines.sync.withLock

// Returns true when a pending write was skipped because the player is using the file.
internal suspend fun runWrites(): Boolean = MediaTagRepository.lock.withLock {
    var active = false
    realm.query(MediaTagState::class, "status == $0 OR writing == true", "PENDING").find().map { it.unmanaged() }.forEach { state ->
        if (state.uri.isBlank()) return@forEach
        // A file loaded in any player is left for a later run, and the flag tells the caller that
        // work remains.
        if (theatres.any { MediaTagRepository.key(it.mPlayerFlow.value?.curMediaFlow?.value ?: return@any false) == state.key }) {
            active = true
            return@forEach
        }
        // A failure goes to fail for that key, and the loop continues with the next state.
        try { if (state.writing) MediaTagRepository.recover(state) else MediaTagRepository.save(state) } catch (error: Exception) { MediaTagRepository.fail(state.key, error) }
    }
    active
}
