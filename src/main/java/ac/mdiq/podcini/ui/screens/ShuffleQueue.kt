/*
 * Suspend wrapper that shuffles the listening queue in storage.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.shuffleListeningQueue

suspend fun shuffleQueue() {
    shuffleListeningQueue()
}
