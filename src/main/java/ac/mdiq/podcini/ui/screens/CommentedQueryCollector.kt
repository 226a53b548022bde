/*
 * Sets vm.commentedQuery from each emitted index: 0 selects non-empty comments, 1 selects empty
 * comments, and any other index stores an empty string.
 */
package ac.mdiq.podcini.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class CommentedQueryCollector(val vm: LibraryVM) : FlowCollector<Int> {
    override suspend fun emit(index: Int) {
        vm.commentedQuery = when (index) {
            0 -> " comment != '' "
            1 -> " comment == '' "
            else -> ""
        }
    }
}
