/*
 * Turns a stream of database result changes into a stream of folder lists by wrapping each
 * collector in LibraryFoldersCollector.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.LibraryFolder

import io.github.zentelin.krdb.notifications.ResultsChange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LibraryFoldersFlow(private val upstream: Flow<ResultsChange<LibraryFolder>>) : Flow<List<LibraryFolder>> {
    override suspend fun collect(collector: FlowCollector<List<LibraryFolder>>) {
        return upstream.collect(LibraryFoldersCollector(collector))
    }
}
