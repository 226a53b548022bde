/*
 * Runs a suspending block under the repository mutex, one caller at a time.
 */
package ac.mdiq.podcini.storage.tags

import kotlinx.coroutines.sync.withLock

suspend fun serialized(block: suspend () -> Unit) {
    MediaTagRepository.lock.withLock { block() }
}
