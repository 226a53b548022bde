/*
 * Lets a collector of episode result lists receive episode change events by passing on only the
 * current results of each change.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode
import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults
import kotlinx.coroutines.flow.FlowCollector

class InlinedMap7Collector(
    private val downstream: FlowCollector<RealmResults<Episode>>,
) : FlowCollector<ResultsChange<Episode>> {
    override suspend fun emit(value: ResultsChange<Episode>) {
        // Every change is forwarded as is, with no filtering or deduplication.
        downstream.emit(value.list)
    }
}
