/*
 * The Import/Export settings page in its plainest form: its title. The backup issue puts the page
 * that exports and restores the app's data here.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R

import androidx.compose.runtime.Composable

@Composable
fun ImportExportScreen() {
    SettingsPage { SettingsSection(R.string.import_export_pref) }
}
