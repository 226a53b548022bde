/*
 * One measured line onset: its time in ms and whether the acoustic evidence for it is strong.
 */
package ac.mdiq.podcini.lyrics

data class VocalCue(val time: Int, val strong: Boolean)
