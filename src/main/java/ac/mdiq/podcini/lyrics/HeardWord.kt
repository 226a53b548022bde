/*
 * Holds one word of text together with its integer time value.
 */
package ac.mdiq.podcini.lyrics

data class HeardWord(val text: String, val time: Int)
