/*
 * Hands each result change downstream as a new List built from the change's current locations.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.LibraryLocation

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.FlowCollector

class LibraryLocationsCollector(private val downstream: FlowCollector<List<LibraryLocation>>) : FlowCollector<ResultsChange<LibraryLocation>> {
    override suspend fun emit(value: ResultsChange<LibraryLocation>) {
        downstream.emit(value.list.toList())
    }
}
