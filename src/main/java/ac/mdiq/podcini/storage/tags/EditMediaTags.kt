/*
 * Edits tags on several episodes while holding the repository lock: each episode is
 * force-refreshed, then one database write queues each found episode's new tag list and updates
 * the recent-tags preference.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.canonicalTags
import ac.mdiq.podcini.storage.model.libraryJson
import ac.mdiq.podcini.storage.model.tagIdentity
import ac.mdiq.podcini.storage.model.tagMatches
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

suspend fun editMediaTags(ids: Collection<Long>, replace: Collection<String>?, add: Collection<String>, remove: Collection<String>) {
    MediaTagRepository.lock.withLock {
        val distinctIds = ids.distinct()
        for (id in distinctIds) MediaTagRepository.refreshLocked(id, true)
        realm.write {
            for (id in distinctIds) {
                val ep = query(Episode::class, "id == $0", id).first().find() ?: continue
                // A non-null replace overrides add and remove; otherwise matching tags are dropped
                // and add is appended, e.g. tags [a, b], remove [b], add [c] gives [a, c] if b
                // matches b.
                val next = replace ?: ep.tags.filterNot { current -> remove.any { removal -> tagMatches(current, removal) } } + add
                MediaTagRepository.queue(this, ep, next)
            }
            query(AppPrefs::class).first().find()?.let { prefs ->
                val recent = runCatching { libraryJson.decodeFromString<MutableList<String>>(prefs.recentMediaTags) }.getOrDefault(mutableListOf())
                val selected = replace ?: add
                // Selected tags come first, later duplicates by identity are dropped, and at most
                // 30 are kept.
                prefs.recentMediaTags = libraryJson.encodeToString((selected.canonicalTags() + recent).distinctBy { tag -> tag.tagIdentity() }.take(30))
            }
        }
    }
    // Scheduling happens after the lock has been released
    MediaTagRepository.schedule()
}
