/*
 * Adapts a collector of live query results so it can consume a stream of result changes,
 * forwarding only each change's current list.
 */
package ac.mdiq.podcini.ui.compose

import io.github.zentelin.krdb.notifications.ResultsChange
import io.github.zentelin.krdb.query.RealmResults
import kotlinx.coroutines.flow.FlowCollector

/** Maps a change stream to its live result list for the dialog collector. */
internal class PlaylistEditorDialogMapCollector<T>(private val collector: FlowCollector<RealmResults<T>>) : FlowCollector<ResultsChange<T>> {
    /**
     * Each change produces one emission, and the kind of change is discarded.
     */
    override suspend fun emit(value: ResultsChange<T>) = collector.emit(value.list)
}
