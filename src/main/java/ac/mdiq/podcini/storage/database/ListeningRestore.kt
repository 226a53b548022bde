/*
 * Holds the values for restoring a listening setup: origins, name, current id, position, flags and
 * expectedUpdated. The optional fields default to -1 or empty.
 */
package ac.mdiq.podcini.storage.database

data class ListeningRestore(
    val origins: List<Long>,
    val name: String,
    val currentId: Long,
    val position: Int,
    val repeat: Boolean,
    val continuous: Boolean,
    val expectedUpdated: Long,
    val entryIndex: Int = -1,
    val linkedPlaylistId: Long = -1L,
    val sourceIds: List<Long> = emptyList(),
    val excludedIds: Set<Long> = emptySet(),
    val orderOverridden: Boolean = false,
    val unshuffledIndices: List<Int> = emptyList(),
)
