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
    internal val navigation: @Composable () -> Unit = {
        NavDrawerScreen()
    }

    // The error snackbar is hidden while the player is expanded
    internal val errorSnackbar: @Composable () -> Unit = {
        if (psState != PSState.Expanded) {
            // remember keeps one callback across recompositions; the snackbar's View action opens
            // Notifications.
            val openNotifications = remember { { navTo(Notifications) } }
            ErrorSnackbarHost(onOpenNotifications = openNotifications)
        }
    }

    /**
     * The decorators give each back stack entry its own saved UI state and ViewModel scope, and
     * back presses call navBack.
     */
    internal val navDisplay: @Composable () -> Unit = {
        val decorators = listOf(
            rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
            rememberViewModelStoreNavEntryDecorator<NavKey>()
        )
        val onBack = remember { { navBack() } }
        NavDisplay(backStack, entryDecorators = decorators, onBack = onBack, entryProvider = myEntryProvider)
    }

    internal val player: @Composable () -> Unit = {
        AVPlayerScreen()
    }
}
