/*
 * Holds the composable lambdas for the settings area as shared values: one per PFNav destination,
 * plus the back button, the adaptive two-pane layout, search and help text, and the open-source
 * links. Each destination lambda ignores its PFNav key and draws a fixed screen.
 * boxConstraintsLambda reads pfBackStack to choose between a side-by-side layout and a single
 * NavDisplay. Back actions try pfNavBack first and call the app-level navBack only when it returns
 * false. The sync page keeps a local flag for the receive dialog and saves the device identifier
 * through upsertBlk.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.appAttribsFlow
import ac.mdiq.podcini.storage.database.upsertBlk
import ac.mdiq.podcini.ui.screens.ReceiveContentDialog
import ac.mdiq.podcini.ui.screens.navBack
import ac.mdiq.podcini.utils.openInSystemDefault

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.ui.NavDisplay

/**
 * Every member is a val holding a lambda, so each composable block is built once and reused rather
 * than recreated on each recomposition.
 */
object ComposableSingletonsPrefsScreen {
    /**
     * The portal is drawn without the true argument that boxConstraintsLambda passes to it in the
     * wide layout.
     */
    val portalScreen: @Composable (PFNav.Portal) -> Unit = {
        PrefPortalScreen()
    }
    /**
     * Automation and providers both reuse NetworkStorageScreen, each passing a different string to
     * choose what it shows, while networkStorageScreen below passes nothing.
     */
    val automationScreen: @Composable (PFNav.Automation) -> Unit = {
        NetworkStorageScreen("automation")
    }
    val providersScreen: @Composable (PFNav.Providers) -> Unit = {
        NetworkStorageScreen("providers")
    }
    /**
     * The receive flag is remembered inside this entry, so it resets when the entry leaves
     * composition. The receive action sets it to true to open ReceiveContentDialog, and dismissing
     * sets it back. The BackHandler ignores pfNavBack's result, so system back here never falls
     * through to navBack.
     */
    val syncScreen: @Composable (PFNav.Sync) -> Unit = {
        var receive by remember { mutableStateOf(false) }
        if (receive) ReceiveContentDialog(onDismiss = { receive = false })
        BackHandler { pfNavBack() }
        SettingsPage {
            SettingsSection(R.string.archive_server_sync)
            SettingsDescription(stringResource(R.string.archive_server_sync_body))
            SynchronizationScreen()

            SettingsSection(R.string.archive_device_transfer)
            SettingsDescription(stringResource(R.string.archive_device_transfer_body))
            // appAttribsFlow is force-unwrapped, so it must be set before this page composes, or a
            // NullPointerException is thrown.
            val appAttribs by appAttribsFlow!!.collectAsStateWithLifecycle()
            // The new name is written by upsertBlk onto the current appAttribs, changing only its
            // name field. The text shown comes from the collected flow, not from the edit itself.
            SettingsText(R.string.identifier, R.string.network_identifier_sum, appAttribs.name) { name -> upsertBlk(appAttribs) { it.name = name } }
            SettingsAction(R.string.receive_contents, R.string.settings_receive_summary) { receive = true }
        }
    }
    val interfaceScreen: @Composable (PFNav.Interface) -> Unit = {
        UserInterfaceScreen()
    }
    val networkStorageScreen: @Composable (PFNav.NetworkStorage) -> Unit = {
        NetworkStorageScreen()
    }
    val importExportScreen: @Composable (PFNav.ImportExport) -> Unit = {
        ImportExportScreen()
    }
    val playbackScreen: @Composable (PFNav.Playback) -> Unit = {
        PlaybackScreen()
    }
    val notificationScreen: @Composable (PFNav.Notification) -> Unit = {
        NotificationPrefScreen()
    }
    val aboutScreen: @Composable (PFNav.About) -> Unit = {
        AboutScreen()
    }
    val licensesScreen: @Composable (PFNav.Licenses) -> Unit = {
        LicensesScreen()
    }
    /**
     * A click first pops the settings stack. Only when pfNavBack returns false does it leave
     * settings through navBack.
     */
    val backButtonLambda: @Composable () -> Unit = {
        IconButton(onClick = { if (!pfNavBack()) navBack() }) { backIcon() }
    }
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.archive_back))
    }
    /**
     * Example: at 900dp wide, the portal gets a fixed 300dp column, then a divider, and weight(1f)
     * gives the page the remaining width. At 600dp, a single NavDisplay fills the whole box.
     */
    val boxConstraintsLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        // Wide screens show the portal and the selected page side by side
        if (maxWidth >= 840.dp) {
            Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Box(Modifier.width(300.dp).fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                    PrefPortalScreen(true)
                }
                VerticalDivider()
                Box(Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                    // The portal is already on the left, so when it is on top of the stack the
                    // right pane shows a prompt instead of a second copy. An empty stack gives
                    // null, which is not Portal, so NavDisplay is shown. The wide pane's onBack
                    // only calls pfNavBack, while the narrow layout also falls back to navBack.
                    if (pfBackStack.lastOrNull() == PFNav.Portal) {
                        Column(Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                            Text(stringResource(R.string.ux_settings_choose), style = MaterialTheme.typography.titleLarge)
                            Text(stringResource(R.string.ux_settings_choose_body), color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    } else NavDisplay(backStack = pfBackStack, onBack = { pfNavBack() }, entryProvider = pfAnyEntryProvider)
                }
            }
        } else NavDisplay(backStack = pfBackStack, onBack = { if (!pfNavBack()) navBack() }, entryProvider = pfAnyEntryProvider)
    }
    val searchSettingsText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.archive_search_settings))
    }
    val clearSearchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, stringResource(R.string.ux_clear_search))
    }
    /**
     * The column scrolls vertically, so all four help sections stay reachable on short screens or
     * in small dialogs.
     */
    val helpColumn: @Composable () -> Unit = {
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each pair is a title resource and a body resource, rendered in list order. The last
            // pair uses the general settings label as its title.
            for ((title, body) in listOf(R.string.ux_help_listen to R.string.ux_help_listen_body, R.string.ux_help_library to R.string.ux_help_library_body,
                R.string.ux_help_backup to R.string.ux_help_backup_body, R.string.settings_label to R.string.ux_help_settings_body)) {
                Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(body), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
    val onlineHelpText: @Composable () -> Unit = {
        Text(stringResource(R.string.online_help))
    }
    /**
     * The RowScope receivers on these three text lambdas let them fill content slots that expect a
     * RowScope block, such as button contents.
     */
    val closeText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }
    val viewWebsiteText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ui_view_website))
    }
    val viewLicenseText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ui_view_license))
    }
    /**
     * The LazyItemScope receiver places this whole block as one item in a lazy list. Each action
     * passes a fixed web address to openInSystemDefault, so the page opens outside the app.
     */
    val openSourceItem: @Composable LazyItemScope.() -> Unit = {
        SettingsSection(R.string.settings_open_source)
        SettingsDescription(stringResource(R.string.settings_licenses_intro))
        SettingsAction(R.string.settings_app_license, R.string.settings_app_license_summary) {
            openInSystemDefault("https://code.example/example-dev/example-app/blob/main/LICENSE")
        }
        SettingsAction(R.string.settings_library_licenses, R.string.settings_library_licenses_summary) {
            openInSystemDefault("https://code.example/example-dev/example-app/blob/main/Licenses_and_permissions.md")
        }
        SettingsAction(R.string.settings_contributors, R.string.settings_contributors_summary) {
            openInSystemDefault("https://code.example/example-dev/example-app/blob/main/CONTRIBUTORS.md")
        }
    }
}
