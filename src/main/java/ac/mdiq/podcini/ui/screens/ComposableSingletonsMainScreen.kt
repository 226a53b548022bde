/*
 * Supplies fixed composable lambdas for the main screen: the navigation drawer, an error snackbar
 * shown unless the player is expanded, a NavDisplay driven by the shared backStack, and the video
 * player screen. As object fields, each lambda is built once and reused.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.ui.compose.ErrorSnackbarHost

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay

object ComposableSingletonsMainScreen {
    internal val lambda1: @Composable () -> Unit = {
        NavDrawerScreen()
    }

    // The error snackbar is hidden while the player is expanded
    internal val lambda2: @Composable () -> Unit = {
        if (psState != PSState.Expanded) {
            // remember keeps one dismiss callback across recompositions; dismissing the snackbar
            // opens Notifications.
            val onDismiss = remember { { navTo(Notifications) } }
            ErrorSnackbarHost(onOpenNotifications = onDismiss)
        }
    }

    /**
     * The decorators give each back stack entry its own saved UI state and ViewModel scope, and
     * back presses call navBack.
     */
    internal val lambda3: @Composable () -> Unit = {
        val list = listOf(
            rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
            rememberViewModelStoreNavEntryDecorator<NavKey>()
        )
        val onBack = remember { { navBack() } }
        NavDisplay(backStack, entryDecorators = list, onBack = onBack, entryProvider = myEntryProvider)
    }

    internal val lambda4: @Composable () -> Unit = {
        AVPlayerScreen()
    }
}
