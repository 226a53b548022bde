/*
 * Finds the largest id in use across the five entity tables and passes it to getEntityId.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.Volume
import io.github.zentelin.krdb.Realm
import kotlin.comparisons.maxOf

fun seedEntityIds(database: Realm) {
    // An empty table gives null, counted as 0, so an empty database passes 0. For example, maxima
    // of 40, 12, 0, 7 and 3 pass 40.
    val maxId = maxOf(
        database.query(Episode::class).max("id", Long::class).find() ?: 0L,
        database.query(Feed::class).max("id", Long::class).find() ?: 0L,
        database.query(PlayQueue::class).max("id", Long::class).find() ?: 0L,
        database.query(QueueEntry::class).max("id", Long::class).find() ?: 0L,
        database.query(Volume::class).max("id", Long::class).find() ?: 0L
    )
    getEntityId(maxId)
}
