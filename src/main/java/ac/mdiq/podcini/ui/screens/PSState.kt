/*
 * How far the player panel of the main screen is open, as one observable value.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The player panel's state: a bar under the screen, or expanded over it. */
enum class PSState { PartiallyExpanded, Expanded }

var psState by mutableStateOf(PSState.PartiallyExpanded)
