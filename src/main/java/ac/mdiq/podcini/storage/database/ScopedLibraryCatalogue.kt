/*
 * Turns a stream of whole-library catalogues into filter-scoped catalogues, keeping the matching
 * media and reference counts of their feeds, albums, creators and tags between emissions. Each
 * catalogue updates only the changed ids, except on first load or reset.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.LibraryFilter
import ac.mdiq.podcini.storage.model.LibraryMedia
import ac.mdiq.podcini.storage.model.libraryKey
import ac.mdiq.podcini.storage.model.tagParents
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** A library catalogue together with the ids, feeds, albums, creators and tag counts of a scoped subset. */
data class ScopedLibraryCatalogue(
    val catalogue: LibraryCatalogue,
    val ids: PersistentSet<Long>,
    val feedIds: Set<Long>,
    val albumKeys: Set<String>,
    val creatorKeys: Set<String>,
    val tagCounts: Map<String, Int>,
)

fun scopedLibraryCatalogue(filter: LibraryFilter,
                                   source: Flow<LibraryCatalogue> = libraryCatalogueFlow()
): Flow<ScopedLibraryCatalogue> = flow {
    // Persistent collections let each emitted snapshot stay unchanged while later updates build
    // new versions.
    var initial = true
    var selected = persistentMapOf<Long, LibraryMedia>()
    var ids = persistentSetOf<Long>()
    var feeds = persistentMapOf<Long, Int>()
    var albums = persistentMapOf<String, Int>()
    var creators = persistentMapOf<String, Int>()
    var tags = persistentMapOf<String, Int>()

    // Reference counting: a key is dropped once its count reaches zero.
    fun <K> PersistentMap<K, Int>.adjust(key: K, delta: Int): PersistentMap<K, Int> {
        val count = (get(key) ?: 0) + delta
        return if (count == 0) remove(key) else put(key, count)
    }

    // Adds or removes one media's share of every facet count, with delta +1 or -1.
    fun LibraryMedia.contribute(delta: Int) {
        feeds = feeds.adjust(feedId, delta)
        if (albumKey.isNotBlank()) albums = albums.adjust(albumKey, delta)
        // Collecting into a set means a creator listed twice on one media counts once.
        this.creators.mapTo(mutableSetOf()) { it.libraryKey() }.forEach { creators = creators.adjust(it, delta) }
        // With descendants on, each tag is expanded through tagParents before counting.
        val tagKeys = if (filter.descendants) this.tags.flatMap { it.tagParents() } else this.tags
        tagKeys.mapTo(mutableSetOf()) { it.libraryKey() }.forEach { tags = tags.adjust(it, delta) }
    }

    // Catalogues not yet loaded or failed are skipped without emitting, leaving state untouched.
    source.collect { catalogue ->
        if (!catalogue.loaded || catalogue.failed) return@collect

        // On the first load or a reset every known id is re-evaluated; otherwise only the changed ones.
        val touched = if (initial || catalogue.reset) catalogue.facets.keys + ids else catalogue.changedIds
        touched.forEachIndexed { i, id ->
            if (i % 250 == 0) currentCoroutineContext().ensureActive()
            val old = selected[id]
            val new = catalogue.facets[id]?.takeIf(filter::matches)
            if (old == new) return@forEachIndexed
            // The old contribution is withdrawn first; a media moving feeds takes its old feed
            // from 2 to 1 and its new feed from 0 to 1.
            old?.contribute(-1)
            if (new != null) {
                new.contribute(1)
                selected = selected.put(id, new)
                ids = ids.add(id)
            } else {
                selected = selected.remove(id)
                ids = ids.remove(id)
            }
        }
        initial = false
        // Tags keep their counts; the other facets pass only keys.
        emit(ScopedLibraryCatalogue(catalogue, ids, feeds.keys, albums.keys, creators.keys, tags))
    }
}.flowOn(Dispatchers.Default)
