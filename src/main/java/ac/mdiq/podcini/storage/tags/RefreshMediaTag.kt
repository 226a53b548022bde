/*
 * Refreshes one episode's media tags while holding the shared repository lock.
 */
package ac.mdiq.podcini.storage.tags

import kotlinx.coroutines.sync.withLock

suspend fun refreshMediaTag(id: Long, force: Boolean = false) = MediaTagRepository.lock.withLock { MediaTagRepository.refreshLocked(id, force) }
