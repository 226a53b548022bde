/*
 * Serializable record of a file name together with a size held as a Long.
 */
package ac.mdiq.podcini.sourcing

import kotlinx.serialization.Serializable

@Serializable
data class ClipInfo(val fileName: String, val size: Long)
