/*
 * Groups two Compose mutable states, shared with callers, and one fixed boolean flag.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.runtime.MutableState

class ListenPlayerControls(
    val headerVisible: MutableState<Boolean>,
    val enabled: MutableState<Boolean>,
    val available: Boolean,
)
