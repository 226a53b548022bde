/*
 * Runs a single episode refresh under the shared repository lock, serialising it with edits.
 */
package ac.mdiq.podcini.storage.tags

import kotlinx.coroutines.sync.withLock

internal suspend fun refreshWithLock(id: Long, force: Boolean, localAudio: Boolean) {
    MediaTagRepository.lock.withLock { MediaTagRepository.refreshLocked(id, force, localAudio) }
}
