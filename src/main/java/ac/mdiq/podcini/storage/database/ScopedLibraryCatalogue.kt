package ac.mdiq.podcini.storage.database

import kotlinx.collections.immutable.PersistentSet

/** A library catalogue together with the ids, feeds, albums, creators and tag counts of a scoped subset. */
data class ScopedLibraryCatalogue(
    val catalogue: LibraryCatalogue,
    val ids: PersistentSet<Long>,
    val feedIds: Set<Long>,
    val albumKeys: Set<String>,
    val creatorKeys: Set<String>,
    val tagCounts: Map<String, Int>,
)
