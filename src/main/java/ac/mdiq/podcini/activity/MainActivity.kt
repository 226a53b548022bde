package ac.mdiq.podcini.activity

import ac.mdiq.podcini.storage.database.appPrefsFlow
import ac.mdiq.podcini.ui.compose.AppThemes
import ac.mdiq.podcini.ui.compose.PodciniTheme
import ac.mdiq.podcini.ui.screens.MainScreen
import ac.mdiq.podcini.ui.screens.backStack
import ac.mdiq.podcini.ui.screens.navTo
import ac.mdiq.podcini.ui.screens.routeKey

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The launcher activity: it shows the main screen. Other parts open it with the extra
 * "shortcut_route", the name of the destination to show (e.g. "Notifications"), which is opened
 * over the current one.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps the back stack; only a new start follows the extra.
        if (savedInstanceState == null) route(intent)
        setContent {
            // The theme the settings choose: light, dark, or the system's; dark with black surfaces when asked.
            val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
            val dark = when (prefs.theme) {
                "light" -> false
                "dark" -> true
                else -> isSystemInDarkTheme()
            }
            PodciniTheme(if (!dark) AppThemes.LIGHT else if (prefs.themeBlack) AppThemes.BLACK else AppThemes.DARK) {
                Surface { MainScreen() }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        route(intent)
    }

    private fun route(intent: Intent) {
        val key = intent.getStringExtra("shortcut_route")?.let { routeKey(it) } ?: return
        if (backStack.lastOrNull() != key) navTo(key)
    }
}
