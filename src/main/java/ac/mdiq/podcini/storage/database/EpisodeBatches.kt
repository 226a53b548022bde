/*
 * Applies a mutation to episodes in write transactions of up to 250 each. After each batch it
 * re-reads the committed episodes for an optional callback. It runs on the IO dispatcher and
 * checks for cancellation between steps.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import io.github.zentelin.krdb.ext.isManaged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

suspend fun updateEpisodeBatches(
    items: List<Episode>,
    mutate: (Episode) -> Unit,
    afterBatch: suspend (List<Episode>) -> Unit = {}
) {
    withContext(Dispatchers.IO) {
        // Writes are split into chunks of 250 episodes per transaction
        for (start in items.indices step 250) {
            ensureActive()
            // For 600 items the batches are 0–249, 250–499 and 500–599.
            val batch = items.subList(start, minOf(items.size, start + 250))
            val affectedIds = realm.write {
                val batchIds = batch.map { it.id }
                val liveById = query(Episode::class, "id IN $0", batchIds)
                    .find()
                    .associateBy { it.id }

                batch.mapNotNull { item ->
                    val upsert = liveById[item.id] ?: if (!item.isManaged()) copyToRealm(item) else null
                    upsert?.let {
                        mutate(it)
                        it.id
                    }
                }
            }

            ensureActive()
            // The episodes are queried again after the commit, so afterBatch gets current objects
            // in batch order. Ids that are not found are dropped.
            val updatedLiveById = realm.query(Episode::class, "id IN $0", affectedIds)
                .find()
                .associateBy { it.id }

            afterBatch(affectedIds.mapNotNull(updatedLiveById::get))
        }
    }
}
