/*
 * The main screen's primary navigation: ArchiveNavigation as a rail beside the screen on a wide
 * window, as a bar under it otherwise.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.ui.compose.ArchiveNavigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** True on a window at least 600dp wide, where the navigation is a rail. */
@Composable
fun wideLayout(): Boolean = LocalConfiguration.current.screenWidthDp >= 600

@Composable
fun NavDrawerScreen() {
    ArchiveNavigation(rail = wideLayout())
}
