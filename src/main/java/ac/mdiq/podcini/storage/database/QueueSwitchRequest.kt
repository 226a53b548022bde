/*
 * Pairs an origin label with a one-shot answer, where null means cancelled.
 */
package ac.mdiq.podcini.storage.database

import kotlinx.coroutines.CompletableDeferred

/** One pending queue switch and its eventual answer. */
class QueueSwitchRequest(val origin: String) {
    val answer = CompletableDeferred<QueueSwitchChoice?>()
}
