/*
 * The Settings destination: the settings host built from ComposableSingletonsPrefsScreen's lambdas.
 * Its pages stand on their own back stack, pfBackStack, whose bottom is the portal; Back goes down
 * that stack first and leaves Settings only from the portal. A wide window shows the portal beside
 * the page; a narrow one shows the page alone. The search bar filters the portal's pages, and the
 * help button opens the help dialog.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.utils.openInSystemDefault

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.entryProvider

import kotlinx.serialization.Serializable

/** The key of a settings page (the objects of [PFNav]). */
@Serializable sealed class PFNavKey

/** The settings pages opened, the portal at the bottom; the last one is shown. */
val pfBackStack: SnapshotStateList<PFNavKey> = mutableStateListOf(PFNav.Portal)

/** The text typed in the settings search bar; the portal lists the pages it matches. */
var settingsQuery by mutableStateOf("")

/** Closes the page shown; false when only the portal is left, so that the caller leaves Settings. */
fun pfNavBack(): Boolean {
    if (pfBackStack.size <= 1) return false
    pfBackStack.removeAt(pfBackStack.lastIndex)
    return true
}

/** Opens [key] over the portal: the page that was open gives way to it. */
fun pfNavTo(key: PFNavKey) {
    while (pfBackStack.size > 1) pfBackStack.removeAt(pfBackStack.lastIndex)
    if (key != PFNav.Portal) pfBackStack.add(key)
}

/** The content of each settings page. */
val pfAnyEntryProvider: (Any) -> NavEntry<Any> = entryProvider {
    entry<PFNav.Portal>(content = ComposableSingletonsPrefsScreen.portalScreen)
    entry<PFNav.Interface>(content = ComposableSingletonsPrefsScreen.interfaceScreen)
    entry<PFNav.Automation>(content = ComposableSingletonsPrefsScreen.automationScreen)
    entry<PFNav.Playback>(content = ComposableSingletonsPrefsScreen.playbackScreen)
    entry<PFNav.Providers>(content = ComposableSingletonsPrefsScreen.providersScreen)
    entry<PFNav.Sync>(content = ComposableSingletonsPrefsScreen.syncScreen)
    entry<PFNav.ImportExport>(content = ComposableSingletonsPrefsScreen.importExportScreen)
    entry<PFNav.NetworkStorage>(content = ComposableSingletonsPrefsScreen.networkStorageScreen)
    entry<PFNav.Notification>(content = ComposableSingletonsPrefsScreen.notificationScreen)
    entry<PFNav.About>(content = ComposableSingletonsPrefsScreen.aboutScreen)
    entry<PFNav.Licenses>(content = ComposableSingletonsPrefsScreen.licensesScreen)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrefsScreen() {
    var help by remember { mutableStateOf(false) }
    if (help) AlertDialog(
        onDismissRequest = { help = false },
        title = { Text(stringResource(R.string.settings_label)) },
        text = ComposableSingletonsPrefsScreen.helpColumn,
        confirmButton = { TextButton(onClick = { help = false }, content = ComposableSingletonsPrefsScreen.closeText) },
        dismissButton = { TextButton(onClick = { openInSystemDefault(projectSite) }) { ComposableSingletonsPrefsScreen.onlineHelpText() } },
    )
    Column(Modifier.fillMaxSize()) {
        TopAppBar(title = { Text(stringResource(R.string.settings_label)) },
            navigationIcon = ComposableSingletonsPrefsScreen.backButtonLambda,
            actions = { IconButton(onClick = { help = true }) { Icon(Icons.AutoMirrored.Filled.HelpOutline, stringResource(R.string.online_help)) } })
        // Typing shows the portal, where the matching pages are listed.
        OutlinedTextField(settingsQuery, { settingsQuery = it; pfNavTo(PFNav.Portal) },
            Modifier.fillMaxWidth().padding(horizontal = 16.dp), singleLine = true,
            placeholder = ComposableSingletonsPrefsScreen.searchSettingsText,
            trailingIcon = if (settingsQuery.isEmpty()) null else { { IconButton(onClick = { settingsQuery = "" }, content = ComposableSingletonsPrefsScreen.clearSearchIcon) } })
        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f), content = ComposableSingletonsPrefsScreen.boxConstraintsLambda)
    }
}
