/*
 * Result of reconciling a queue: its items, saved unshuffled order and exclusions.
 */
package ac.mdiq.podcini.storage.model

internal data class PlaylistQueueChange(
    val items: List<PlaylistQueueItem>,
    val unshuffled: List<PlaylistQueueItem>,
    val excluded: Set<Long>,
)
