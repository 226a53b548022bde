/*
 * Sets vm.downloadedQuery from each emitted index: 0 selects entries with a fileUrl, 1 selects
 * those without one, and any other index stores an empty string.
 */
package ac.mdiq.podcini.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class DownloadedQueryCollector(val vm: LibraryVM) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        vm.downloadedQuery = when (index) {
            0 -> " fileUrl != nil "
            1 -> " fileUrl == nil "
            else -> ""
        }
    }
}
