/*
 * Turns a flow of Episode result changes into a flow of episode lists. Each collect starts
 * collecting the source again through a fresh ResultsListCollector.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.Episode
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeListFlow(
    private val source: Flow<ResultsChange<Episode>>,
) : Flow<List<Episode>> {
    override suspend fun collect(collector: FlowCollector<List<Episode>>) {
        source.collect(ResultsListCollector(collector))
    }
}
