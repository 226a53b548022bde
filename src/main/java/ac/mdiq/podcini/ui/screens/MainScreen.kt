/*
 * The main screen, built from the lambdas of ComposableSingletonsMainScreen: the primary navigation
 * (NavDrawerScreen, a rail on a wide window, else a bar at the bottom), the error snackbar, the
 * NavDisplay of the back stack, and the player (AVPlayerScreen) once theatre 0 has an episode;
 * expanded (psState), the player fills the screen until Back lowers it. It also shows the waiting
 * confirmations (commonConfirms), the queue-switch question (QueueSwitchDialog) and the running feed
 * operation, and provides the player-controls state and the music player's pulled-down offset to the
 * player views.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.ui.compose.CommonConfirmDialog
import ac.mdiq.podcini.ui.compose.LocalMusicPlayerOffset
import ac.mdiq.podcini.ui.compose.LocalPlayerControls
import ac.mdiq.podcini.ui.compose.QueueSwitchDialog
import ac.mdiq.podcini.ui.compose.rememberPlayerControlsState
import ac.mdiq.podcini.ui.compose.feedOperationText

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** The theatre whose player the player controls act on. */
var actPlayerId by mutableIntStateOf(0)

/** The sub-screens open now that handle Back themselves (e.g. "ArchiveReader"); the main screen leaves Back to them. */
val handleBackSubScreens = mutableStateListOf<String>()

@Composable
fun MainScreen() {
    val wide = wideLayout()
    val player by theatres[0].mPlayerFlow.collectAsStateWithLifecycle()
    val media by player?.curMediaFlow?.collectAsStateWithLifecycle() ?: remember { mutableStateOf<Episode?>(null) }
    val expanded = psState == PSState.Expanded && media != null
    BackHandler(expanded && handleBackSubScreens.isEmpty()) { psState = PSState.PartiallyExpanded }
    CommonConfirmDialog()
    QueueSwitchDialog()
    // How far the music player is pulled down; it follows the finger until released.
    var playerOffset by remember { mutableFloatStateOf(0f) }
    CompositionLocalProvider(LocalPlayerControls provides rememberPlayerControlsState(),
        LocalMusicPlayerOffset provides { playerOffset = it }) {
    Row(Modifier.fillMaxSize()) {
        if (wide) ComposableSingletonsMainScreen.navigation()
        Scaffold(Modifier.weight(1f), snackbarHost = ComposableSingletonsMainScreen.errorSnackbar,
            bottomBar = { if (!wide) ComposableSingletonsMainScreen.navigation() }) { padding ->
            Column(Modifier.fillMaxSize().padding(padding)) {
                if (feedOperationText.isNotBlank()) {
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                    Text(feedOperationText, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
                }
                if (!expanded) Box(Modifier.weight(1f)) { ComposableSingletonsMainScreen.navDisplay() }
                if (media != null) Box((if (expanded) Modifier.weight(1f) else Modifier).graphicsLayer { translationY = playerOffset }) {
                    ComposableSingletonsMainScreen.player()
                }
            }
        }
    }
    }
}
