/*
 * Waits 750 ms, then asks the repository to enqueue its worker.
 */
package ac.mdiq.podcini.storage.tags

import kotlinx.coroutines.delay

private const val REWRITE_DELAY_MS = 750L

suspend fun scheduleDelay() {
    delay(REWRITE_DELAY_MS)
    MediaTagRepository.enqueueWorker()
}
