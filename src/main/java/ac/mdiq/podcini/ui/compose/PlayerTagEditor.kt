/*
 * Modes for the player's tag editor: assigned tags or browsing.
 */
package ac.mdiq.podcini.ui.compose

enum class PlayerTagEditor { Assigned, Browse }
