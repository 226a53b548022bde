package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.canonicalTags
import ac.mdiq.podcini.storage.model.libraryTagPath
import ac.mdiq.podcini.storage.model.tagMatches

/**
 * Moves the library tag [tag], with the tags under it, to [path] wherever the catalogue finds tags:
 * on episodes, feeds and playlists (and a smart playlist's rule tag) and among the tags kept while
 * empty. A blank [path] removes them.
 */
suspend fun editLibraryTag(tag: String, path: String) {
    val depth = libraryTagPath(tag).split("/").size
    // tags/a/b moved from tags/a to tags/x gives tags/x/b.
    fun moved(t: String): String? = when {
        !tagMatches(t, tag, descendants = true) -> t
        path.isBlank() -> null
        else -> (listOf(libraryTagPath(path)) + libraryTagPath(t).split("/").drop(depth)).joinToString("/")
    }
    fun moved(tags: Collection<String>): List<String> = canonicalTags(tags.mapNotNull(::moved))
    realm.write {
        for (e in query(Episode::class).find()) if (e.tags.any { moved(it) != it }) moved(e.tags).let { e.tags.clear(); e.tags.addAll(it) }
        for (f in query(Feed::class).find()) if (f.tags.any { moved(it) != it }) moved(f.tags).let { f.tags.clear(); f.tags.addAll(it) }
        for (q in query(PlayQueue::class).find()) {
            if (q.tags.any { moved(it) != it }) moved(q.tags).let { q.tags.clear(); q.tags.addAll(it) }
            if (q.ruleTag.isNotBlank()) q.ruleTag = moved(q.ruleTag).orEmpty()
        }
    }
    updateLibraryPreferences { it.copy(emptyTags = moved(it.emptyTags)) }
}
