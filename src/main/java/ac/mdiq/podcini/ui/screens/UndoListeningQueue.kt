/*
 * Delegates to undoListeningQueue and returns its episode, which may be null.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.undoListeningQueue
import ac.mdiq.podcini.storage.model.Episode

suspend fun restoreListeningQueue(): Episode? {
    return undoListeningQueue()
}
