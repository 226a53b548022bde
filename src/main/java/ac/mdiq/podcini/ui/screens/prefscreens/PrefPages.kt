/*
 * The settings pages the PFNav keys name. Each holds the settings the app reads under the page
 * whose name covers them; a page that covers none shows its title. Every change is written to the
 * one AppPrefs row at once.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.BuildConfig
import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.appPrefsFlow
import ac.mdiq.podcini.storage.database.upsertBlk
import ac.mdiq.podcini.ui.screens.DiagnosticsScreen
import ac.mdiq.podcini.utils.openInSystemDefault

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** The project's site, whose files the open-source rows open. */
internal const val projectSite = "https://code.example/example-dev/example-app"

/** Each page the portal lists, with its title and summary. */
private val pfPages = listOf(
    Triple(PFNav.Interface, R.string.user_interface_label, R.string.user_interface_sum),
    Triple(PFNav.Playback, R.string.playback_pref, R.string.playback_pref_sum),
    Triple(PFNav.NetworkStorage, R.string.network_storage_pref, R.string.archive_storage_summary),
    Triple(PFNav.Automation, R.string.automation, R.string.archive_automation_summary),
    Triple(PFNav.Providers, R.string.archive_providers, R.string.archive_provider_summary),
    Triple(PFNav.Sync, R.string.synchronization_pref, R.string.archive_sync_summary),
    Triple(PFNav.ImportExport, R.string.import_export_pref, R.string.import_export_summary),
    Triple(PFNav.Notification, R.string.notification_pref_fragment, R.string.settings_notifications_summary),
    Triple(PFNav.About, R.string.about_pref, R.string.settings_app_information),
    Triple(PFNav.Licenses, R.string.licenses, R.string.licenses_summary),
)

/** The list of pages (those the search text matches); beside a page ([twoPane]) it marks the one shown. */
@Composable
fun PrefPortalScreen(twoPane: Boolean = false) {
    val shown = pfBackStack.lastOrNull()
    LazyColumn {
        for ((key, title, summary) in pfPages) item(key.toString()) {
            val titleText = stringResource(title)
            val summaryText = stringResource(summary)
            if (settingsQuery.isBlank() || titleText.contains(settingsQuery.trim(), true) || summaryText.contains(settingsQuery.trim(), true))
                ListItem(headlineContent = { Text(titleText) }, supportingContent = { Text(summaryText) },
                    colors = if (twoPane && shown == key) ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer) else ListItemDefaults.colors(),
                    modifier = Modifier.clickable { pfNavTo(key) })
        }
    }
}

/** Theme, black theme and the app's language. */
@Composable
fun UserInterfaceScreen() {
    val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
    SettingsPage {
        SettingsSection(R.string.settings_theme)
        for ((theme, label) in listOf("system" to R.string.pref_theme_title_automatic, "light" to R.string.pref_theme_title_light, "dark" to R.string.pref_theme_title_dark))
            SettingsChoice(stringResource(label), prefs.theme == theme) { upsertBlk(prefs) { it.theme = theme } }
        SettingsSwitch(R.string.pref_black_theme_title, R.string.pref_black_theme_message, prefs.themeBlack) { on -> upsertBlk(prefs) { it.themeBlack = on } }
        SettingsSection(R.string.settings_language_region)
        AppLanguageSetting()
    }
}

/** How far rewind and fast-forward go, the skip speed, and whether lyrics are looked up on their own. */
@Composable
fun PlaybackScreen() {
    val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
    SettingsPage {
        SettingsText(R.string.pref_rewind, R.string.pref_rewind_sum, prefs.rewindSecs.toString()) { text ->
            text.toIntOrNull()?.takeIf { it >= 0 }?.let { secs -> upsertBlk(prefs) { it.rewindSecs = secs } }
        }
        SettingsText(R.string.pref_fast_forward, R.string.pref_fast_forward_sum, prefs.fastForwardSecs.toString()) { text ->
            text.toIntOrNull()?.takeIf { it >= 0 }?.let { secs -> upsertBlk(prefs) { it.fastForwardSecs = secs } }
        }
        SettingsText(R.string.pref_speed_skip, R.string.pref_forward_speed_sum, prefs.skipforwardSpeed.toString()) { text ->
            text.toFloatOrNull()?.takeIf { it >= 0f }?.let { speed -> upsertBlk(prefs) { it.skipforwardSpeed = speed } }
        }
        SettingsSwitch(R.string.settings_automatic_lyrics, R.string.settings_automatic_lyrics_sum, !prefs.disableAutomaticLyrics) { on ->
            upsertBlk(prefs) { it.disableAutomaticLyrics = !on }
        }
    }
}

/** Network and storage: which transfers may use mobile data. "automation": the automatic deletion of played episodes. "providers": its title. */
@Composable
fun NetworkStorageScreen(mode: String? = null) {
    val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
    SettingsPage {
        when (mode) {
            "automation" -> {
                SettingsSwitch(R.string.auto_delete, R.string.pref_auto_delete_sum, prefs.autoDelete) { on -> upsertBlk(prefs) { it.autoDelete = on } }
                SettingsSwitch(R.string.pref_auto_local_delete_title, R.string.pref_auto_local_delete_sum, prefs.autoDeleteLocal) { on ->
                    upsertBlk(prefs) { it.autoDeleteLocal = on }
                }
                SettingsSwitch(R.string.pref_keeps_important_episodes_title, R.string.pref_keeps_important_episodes_sum, prefs.favoriteKeepsEpisode) { on ->
                    upsertBlk(prefs) { it.favoriteKeepsEpisode = on }
                }
            }
            "providers" -> SettingsSection(R.string.archive_providers)
            else -> {
                SettingsSection(R.string.pref_metered_network_title)
                // The transfers that ask NetworkUtils.isAllowedOnMobile, by key.
                SettingsSwitch(R.string.pref_mobileUpdate_images, R.string.pref_mobileUpdate_sum, "music_artwork" in prefs.mobileUpdateTypes) { on ->
                    upsertBlk(prefs) { if (on) it.mobileUpdateTypes.add("music_artwork") else it.mobileUpdateTypes.remove("music_artwork") }
                }
            }
        }
    }
}

/** Whether the playback notification (and the player) offers the skip button. */
@Composable
fun NotificationPrefScreen() {
    val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
    SettingsPage {
        SettingsSwitch(R.string.pref_show_notification_skip_title, R.string.pref_show_notification_skip_sum, prefs.showSkip) { on ->
            upsertBlk(prefs) { it.showSkip = on }
        }
    }
}

/** The app's version, its website and licence, and the diagnostics screen. */
@Composable
fun AboutScreen() {
    var diagnostics by rememberSaveable { mutableStateOf(false) }
    if (diagnostics) {
        BackHandler { diagnostics = false }
        DiagnosticsScreen(onBack = { diagnostics = false })
        return
    }
    SettingsPage {
        SettingsSection(R.string.about_pref)
        SettingsDescription(stringResource(R.string.podcini_version, BuildConfig.VERSION_NAME))
        Row {
            TextButton(onClick = { openInSystemDefault(projectSite) }, content = ComposableSingletonsPrefsScreen.viewWebsiteText)
            TextButton(onClick = { openInSystemDefault("$projectSite/blob/main/LICENSE") }, content = ComposableSingletonsPrefsScreen.viewLicenseText)
        }
        SettingsAction(R.string.settings_diagnostics, R.string.diagnostics_settings_summary) { diagnostics = true }
    }
}

@Composable
fun LicensesScreen() {
    LazyColumn { item(content = ComposableSingletonsPrefsScreen.openSourceItem) }
}
