/*
 * Carries an id, a nullable feed id and fields that default to empty or zero.
 */
package ac.mdiq.podcini.storage.library

internal data class SortEntry(
    val id: Long,
    val feedId: Long?,
    val text: String = "",
    val number: Long = 0L,
    val speed: Double = 0.0,
    val disc: Int = 0,
    val track: Int = 0,
)
