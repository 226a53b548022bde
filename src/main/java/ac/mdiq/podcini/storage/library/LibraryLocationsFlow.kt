/*
 * Turns a stream of database result changes into a stream of location lists by wrapping each
 * collector in LibraryLocationsCollector.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.LibraryLocation

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LibraryLocationsFlow(private val upstream: Flow<ResultsChange<LibraryLocation>>) : Flow<List<LibraryLocation>> {
    override suspend fun collect(collector: FlowCollector<List<LibraryLocation>>) {
        return upstream.collect(LibraryLocationsCollector(collector))
    }
}
