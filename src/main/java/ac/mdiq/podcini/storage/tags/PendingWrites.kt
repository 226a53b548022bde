package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.unmanaged
import ac.mdiq.podcini.storage.model.MediaTagState

import kotlinx.coroutines.sync.withLock

/**
 * Flushes queued tag writes that are safe to apply right now (skipping items currently loaded in
 * a player). Returns true if any writes were skipped (still pending), meaning a retry is needed.
 */
internal suspend fun writePendingTags(): Boolean = MediaTagRepository.lock.withLock {
    val states = realm.query(MediaTagState::class, "status == $0 OR writing == true", "PENDING")
        .find().map { it.unmanaged() }
    var hasPending = false
    for (state in states) {
        if (state.uri.isBlank()) continue
        val isPlaying = theatres.any { it.mPlayerFlow.value?.curMediaFlow?.value?.let { e -> MediaTagRepository.key(e) } == state.key }
        if (isPlaying) { hasPending = true; continue }
        try {
            if (state.writing) MediaTagRepository.recover(state) else MediaTagRepository.save(state)
        } catch (e: Exception) {
            MediaTagRepository.fail(state.key, e)
        }
    }
    hasPending
}
