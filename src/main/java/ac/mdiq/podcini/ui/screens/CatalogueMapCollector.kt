/*
 * Turns each emitted ResultsChange into a LibraryCatalogue for the downstream collector.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.LibraryCatalogue
import ac.mdiq.podcini.storage.model.Feed

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.FlowCollector

class CatalogueMapCollector<T>(private val downstream: FlowCollector<LibraryCatalogue>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each emitted value must be a ResultsChange, or the cast throws.
        // toList copies the results into a separate list before wrapping.
        downstream.emit(LibraryCatalogue((value as ResultsChange<Feed>).list.toList()))
    }
}
