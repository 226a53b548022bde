/*
 * Adapts a stream of library catalogue snapshots into a stream of smart-playlist membership id
 * sets. Each collection wraps the downstream collector in a PlaylistMembershipCollector that reads
 * and writes the same membershipReady and membership holders, so the set and the ready flag carry
 * over across repeated collections of this flow.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.LibraryFilter
import ac.mdiq.podcini.storage.model.PlayQueue

import kotlinx.collections.immutable.PersistentSet
import kotlinx.coroutines.flow.Flow

import kotlin.jvm.internal.Ref

/**
 * Smart-playlist membership, maintained **incrementally**: this carries the current membership set
 * forward and re-tests only the episodes [LibraryCatalogue] reports as changed. Before the first
 * emission, or on a reset snapshot, every catalogued episode plus the current members is re-tested
 * instead.
 */
class PlaylistMembershipFlow(private val source: Flow<LibraryCatalogue>,
                             private val membershipReady: Ref.BooleanRef,
                             private val membership: Ref.ObjectRef<PersistentSet<Long>>,
                             private val browseRule: LibraryFilter?,
                             private val playlist: PlayQueue
) : Flow<PersistentSet<Long>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<PersistentSet<Long>>) {
        // Every catalogue from source goes through the collector, which emits exactly one
        // membership set per catalogue received.
        source.collect(PlaylistMembershipCollector(collector, membershipReady, membership, browseRule, playlist))
    }
}
