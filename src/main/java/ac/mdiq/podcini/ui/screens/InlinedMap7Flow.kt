/*
 * Turns a flow of episode change events into a flow of their result lists, mapping each event only
 * as it is collected.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode
import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InlinedMap7Flow(
    private val source: Flow<ResultsChange<Episode>>,
) : Flow<RealmResults<Episode>> {
    override suspend fun collect(collector: FlowCollector<RealmResults<Episode>>) {
        // Each collect subscribes to the source again and wraps the caller's collector, so every
        // change arrives as its list.
        source.collect(InlinedMap7Collector(collector))
    }
}
