/*
 * Immutable value holding a selected lyrics entry, alternatives, a file map, folder and flags.
 */
package ac.mdiq.podcini.lyrics

data class Lookup(val selected: Lyrics? = null, val options: List<Lyrics> = emptyList(), val files: Map<String, String>? = null, val folder: String = "", val override: Boolean = false, val failed: Boolean = false)
