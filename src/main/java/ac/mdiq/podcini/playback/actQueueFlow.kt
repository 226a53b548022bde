package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.listeningSession
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.PlayQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn

/**
 * The active queue: the listening session, stored as the queue with id 100000. Its row is created
 * on first use; the flow follows its changes.
 */
val actQueueFlow: StateFlow<PlayQueue> by lazy {
    val session = realm.writeBlocking { listeningSession() }
    realm.query(PlayQueue::class, "id == $0", 100000L).first().asFlow().mapNotNull { it.obj }
        .stateIn(CoroutineScope(Dispatchers.IO + SupervisorJob()), SharingStarted.Eagerly, session)
}
