/*
 * Hands each result change downstream as a new List built from the change's current folders.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.LibraryFolder

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.FlowCollector

class LibraryFoldersCollector(private val downstream: FlowCollector<List<LibraryFolder>>) : FlowCollector<ResultsChange<LibraryFolder>> {
    override suspend fun emit(value: ResultsChange<LibraryFolder>) {
        downstream.emit(value.list.toList())
    }
}
