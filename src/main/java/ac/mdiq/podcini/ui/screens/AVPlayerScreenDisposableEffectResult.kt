/*
 * Removes "ArchiveReader" from handleBackSubScreens once this composable leaves the composition.
 */
package ac.mdiq.podcini.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

@Composable
fun AVPlayerScreenDisposableEffect() {
    // The Unit key means recomposition never restarts this effect.
    DisposableEffect(Unit) {
        onDispose {
            handleBackSubScreens.remove("ArchiveReader")
        }
    }
}
