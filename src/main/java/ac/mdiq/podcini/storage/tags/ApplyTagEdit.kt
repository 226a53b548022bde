/*
 * Applies one tag edit to many episodes while holding the repository lock. Each distinct id is
 * refreshed first. Then a single Realm write queues a new tag list for every episode that still
 * exists and updates the recent-tags preference. Scheduling runs only after the lock is released.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.applyTagSelection
import ac.mdiq.podcini.storage.model.canonicalTags
import ac.mdiq.podcini.storage.model.libraryJson
import ac.mdiq.podcini.storage.model.storedTagMatches
import ac.mdiq.podcini.storage.model.tagIdentity

import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal suspend fun applyTagEdit(
    ids: Collection<Long>,
    replace: Collection<String>?,
    librarySelection: Boolean,
    add: Collection<String>,
    remove: Collection<String>,
    metadata: Map<String, List<String>>
) {
    MediaTagRepository.lock.withLock {
        // Duplicate ids are collapsed so each episode is refreshed and queued once.
        val refreshedIds = ids.distinct()
        refreshedIds.forEach { MediaTagRepository.refreshLocked(it, true) }
        realm.write {
            refreshedIds.forEach { id ->
                val episode = query(Episode::class, "id == $0", id).first().find() ?: return@forEach
                // A non-null replace wins. Otherwise applyTagSelection is used for library
                // selections, or tags matching any entry in remove are dropped and add is
                // appended.
                MediaTagRepository.queue(
                    this,
                    episode,
                    replace ?: if (librarySelection) applyTagSelection(episode.tags, add, remove)
                        else episode.tags.filterNot { tag -> remove.any { storedTagMatches(tag, it) } } + add,
                    metadata,
                )
            }
            // Keep the most recently used tags first, without duplicates.
            query(AppPrefs::class).first().find()?.apply {
                // Unreadable stored JSON counts as an empty list, so it is overwritten instead of
                // failing the write. The stored list is capped at 30 tags.
                val recent = runCatching {
                    libraryJson.decodeFromString(ListSerializer(String.serializer()), recentMediaTags)
                }.getOrDefault(emptyList())
                recentMediaTags = libraryJson.encodeToString(
                    ListSerializer(String.serializer()),
                    (canonicalTags(replace ?: add) + recent)
                        .distinctBy { tagIdentity(it) }
                        .take(30),
                )
            }
        }
    }
    // Runs outside the lock, after the write has finished.
    MediaTagRepository.schedule()
}
