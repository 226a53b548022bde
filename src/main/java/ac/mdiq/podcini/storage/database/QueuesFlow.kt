/*
 * The stored queues and playlists, live.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.PlayQueue

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow

/** Every queue and playlist but the listening session (100000), again after each change. */
val queuesFlow: Flow<ResultsChange<PlayQueue>>
    get() = realm.query(PlayQueue::class, "id != $0", 100000L).asFlow()
