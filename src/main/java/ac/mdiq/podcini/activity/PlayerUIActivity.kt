/*
 * Shows a compact player overlay pinned to the bottom of the screen, with the current episode
 * title, a progress bar and playback controls for player slot 0. onCreate initializes the config
 * and makes Back send the task to the background instead of finishing. It then composes a themed
 * surface whose AVPlayerVM is started when it enters composition and stopped when it leaves. The
 * controls appear only once theatres[0] publishes a player, and the title comes from that player's
 * media flow. Last, the window is resized to 95% of screen width and content height, anchored at
 * the bottom.
 */
package ac.mdiq.podcini.activity

import ac.mdiq.podcini.R
import ac.mdiq.podcini.config.AppConfig
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.ui.compose.AppThemes
import ac.mdiq.podcini.ui.compose.ErrorSnackbarHost
import ac.mdiq.podcini.ui.compose.PodciniTheme
import ac.mdiq.podcini.ui.compose.textColor
import ac.mdiq.podcini.ui.screens.AVPlayerVM
import ac.mdiq.podcini.ui.screens.ControlUI
import ac.mdiq.podcini.ui.screens.ProgressBar
import ac.mdiq.podcini.utils.AppDiagnostics

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

class PlayerUIActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background means only the composed surface is drawn, with nothing
        // painted around it.
        window.setBackgroundDrawableResource(android.R.color.transparent)

        AppConfig.initialize()

        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "PlayerUIActivity", "in onCreate")

        // The callback is enabled from the start, so every Back press is intercepted.
        // moveTaskToBack keeps the activity alive, so the view model is not stopped by Back.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })
        setContent {
            PodciniTheme(theme = AppThemes.BLACK) {
                Surface(Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars), color = MaterialTheme.colorScheme.surface, tonalElevation = 6.dp) {
                    val theatre = 0 // viewModel used PlayerUIActivity as the owner, so it has no connection with MainActivity
                    // The key "0" and the index passed to AVPlayerVM both come from theatre, so
                    // the view model and the theatres lookup below refer to the same slot.
                    val vm: AVPlayerVM = viewModel(key = theatre.toString(), factory = viewModelFactory {
                        initializer { AVPlayerVM(theatre) }
                    })
                    // Keyed on vm, so start runs once per view-model instance, and stop runs when
                    // this composition is disposed.
                    DisposableEffect(vm) {
                        vm.start()
                        onDispose { vm.stop() }
                    }
                    val player by theatres[theatre].mPlayerFlow.collectAsStateWithLifecycle()
                    // While the flow holds null, the Surface stays empty. Once a player is
                    // published, recomposition renders the controls.
                    val currentPlayer = player ?: return@Surface
                    val curMedia by currentPlayer.curMediaFlow.collectAsStateWithLifecycle()
                    Column(Modifier.fillMaxWidth()) {
                        ErrorSnackbarHost {
                            // The shortcut_route extra set to "Notifications" tells MainActivity
                            // which screen to open from the snackbar action.
                            val intent = Intent(this@PlayerUIActivity, MainActivity::class.java).apply { putExtra("shortcut_route", "Notifications") }
                            startActivity(intent)
                        }
                        Box(modifier = Modifier.fillMaxWidth().height(100.dp).border(width = 1.dp, color = MaterialTheme.colorScheme.tertiary).background(MaterialTheme.colorScheme.surface.copy(alpha = 0.5f))) {
                            Column {
                                // The title is limited to one line so it fits the fixed 100dp box.
                                // A null media item or null title falls back to the no-title
                                // string.
                                Text(curMedia?.title ?: stringResource(R.string.archive_no_title), color = textColor, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
                                ProgressBar(vm)
                                ControlUI(vm)
                            }
                        }
                    }
                }
            }
        }
        // This runs after setContent. The changed params take effect only when assigned back to
        // window.attributes at the end.
        val windowParams = window.attributes
        // For example, a 1080 px wide display gives a width of (1080 * 0.95).toInt() = 1026 px.
        windowParams.width = (resources.displayMetrics.widthPixels * 0.95).toInt()
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.BOTTOM

        @Suppress("DEPRECATION")
        windowParams.flags = windowParams.flags or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN

        window.attributes = windowParams
    }
    override fun onDestroy() {
        super.onDestroy()
        // Logs only when the debug flag is on, matching the entry recorded in onCreate.
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "PlayerUIActivity", "onDestroy called")
    }
}
