/*
 * Builds a flow of sorted episode lists from change events, with ordering taken from the given
 * view model.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InlinedMap8Flow(
    private val source: Flow<ResultsChange<Episode>>,
    private val vm: FacetsVM,
) : Flow<List<Episode>> {
    override suspend fun collect(collector: FlowCollector<List<Episode>>) {
        // The same view model goes to each new collector, so later sort order changes apply to
        // later events.
        source.collect(InlinedMap8Collector(collector,vm))
    }
}
