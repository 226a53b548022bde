/*
 * Immutable counters for a library scan, whose phase string decides whether the scan counts as
 * running.
 */
package ac.mdiq.podcini.storage.library

data class LibraryScanProgress(
    val phase: String = "idle",
    val rootsDone: Int = 0,
    val rootsTotal: Int = 0,
    val foldersDone: Int = 0,
    val foldersTotal: Int = 0,
    val mediaDone: Int = 0,
    val mediaTotal: Int = 0,
    val current: String = "",
    val issues: Int = 0,
) {
    /**
     * Only the two working phases count; "idle" and any other string read as inactive.
     */
    val active get() = phase == "discovering" || phase == "indexing"
}
