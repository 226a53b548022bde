/*
 * Holds fixed composable lambdas for the screen's parts: the NavDrawerScreen, an error snackbar
 * host, the navigation display over the shared backStack, and the AVPlayerScreen. Each is stored
 * once as a value, so the same lambda instance is reused wherever it is passed.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.ui.compose.ErrorSnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay

object ComposableSingletons {
    object MainScreenKt {
        internal val `lambda$622746377`: @Composable () -> Unit = @Composable {
            NavDrawerScreen()
        }

        internal val `lambda$_846466380`: @Composable () -> Unit = @Composable {
            // The snackbar host is left out entirely while psState is Expanded.
            if (psState != PSState.Expanded) {
                // remember keeps one callback instance across recompositions, so ErrorSnackbarHost
                // always gets the same onDismiss.
                val onDismiss = remember { { navTo(Notifications) } }
                ErrorSnackbarHost(onDismiss = onDismiss)
            }
        }

        internal val `lambda$_594466188`: @Composable () -> Unit = @Composable {
            // These decorators keep each back-stack entry's saved UI state and give each entry its
            // own ViewModel store.
            val decorators = listOf(rememberSaveableStateHolderNavEntryDecorator(), rememberViewModelStoreNavEntryDecorator())
            val onBack = remember { { navBack() } }
            NavDisplay(backStack = backStack, onBack = onBack,
                entryDecorators = decorators,
                entryProvider = myEntryProvider)
        }

        internal val `lambda$_1513757528`: @Composable () -> Unit = @Composable {
            AVPlayerScreen()
        }
    }
}
