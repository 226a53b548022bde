/*
 * Decides playlist membership episode by episode and writes the outcome into holders shared with
 * its owning flow. For each catalogue it picks which ids to re-test, checks each id's facets
 * against the optional browse rule and every playlist rule, and adds or removes the id in the
 * persistent set. It then marks the state ready and forwards the set downstream.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.LibraryFilter
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.tagMatches

import kotlinx.collections.immutable.PersistentSet

import kotlin.jvm.internal.Ref

/**
 * Re-tests the touched episodes of each catalogue against the browse rule and the playlist's rules,
 * updates [membership] accordingly and emits the resulting membership set.
 */
class PlaylistMembershipCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<PersistentSet<Long>>,
                                  private val membershipReady: Ref.BooleanRef,
                                  private val membership: Ref.ObjectRef<PersistentSet<Long>>,
                                  private val browseRule: LibraryFilter?,
                                  private val playlist: PlayQueue
) : kotlinx.coroutines.flow.FlowCollector<LibraryCatalogue> {
    override suspend fun emit(value: LibraryCatalogue) {
        // Taking the union with the current members means a member missing from facets is still
        // re-tested; for example, member 7 with no facet fails the match and is removed.
        val touchedIds = if (!membershipReady.element || value.reset)
            value.facets.keys + membership.element // cold start/rebuild: test everything involved
        else value.changedIds

        for (eid in touchedIds) {
            val m = value.facets[eid]
            // Every condition must hold: a null facet fails at once, a null browse rule passes,
            // and a blank or empty playlist rule is skipped.
            val matches = m != null
                    && (browseRule?.matches(m) ?: true)
                    && (playlist.ruleKind == "all" || m.kind == playlist.ruleKind)
                    && (!playlist.ruleUnfinished || m.unfinished)
                    && (!playlist.ruleFavourite || m.favourite)
                    && (!playlist.ruleDownloaded || m.downloaded)
                    && (playlist.ruleFeedIds.isEmpty() || m.feedId in playlist.ruleFeedIds)
                    && (playlist.ruleTag.isBlank() || m.tags.any { tagMatches(it, playlist.ruleTag, playlist.ruleTagDescendants) })
                    && (playlist.ruleArtist.isBlank() || m.artist == playlist.ruleArtist)
                    && (playlist.ruleText.isBlank() || listOf(m.title, m.artist, m.albumTitle).any { it.contains(playlist.ruleText, ignoreCase = true) })
            membership.element = if (matches) membership.element.add(eid) else membership.element.remove(eid)
        }
        // Set only after the loop, so later catalogues without reset re-test just their
        // changedIds.
        membershipReady.element = true
        collector.emit(membership.element)
    }
}
