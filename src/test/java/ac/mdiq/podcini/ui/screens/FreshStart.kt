package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.clearPlayback
import ac.mdiq.podcini.playback.releasePlayer
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

import io.github.zentelin.krdb.ext.query

import org.junit.rules.ExternalResource

/**
 * The state of a new install, set before the activity starts (order it before the compose rule):
 * no episodes, podcasts or queues, no player, and the navigation as a new process has it. The
 * database, the theatres and the navigation state outlive one test in Robolectric's sandbox.
 */
class FreshStart : ExternalResource() {
    override fun before() {
        realm.writeBlocking {
            delete(query<QueueEntry>().find())
            delete(query<PlayQueue>("id != $0", 100000L).find())
            query<PlayQueue>("id == $0", 100000L).first().find()?.let { it.repeatQueue = false; it.name = ""; it.originName = "" }
            delete(query<Episode>().find())
            delete(query<Feed>().find())
        }
        clearPlayback()
        backStack.clear()
        backStack.add(startDestination)
        psState = PSState.PartiallyExpanded
    }

    override fun after() = releasePlayer()
}
