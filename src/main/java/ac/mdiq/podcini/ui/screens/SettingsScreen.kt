/*
 * The Settings destination in its plainest form, until the settings host (prefscreens) is built:
 * its title and Back.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.ui.compose.ArchiveTopBar

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun SettingsScreen() {
    ArchiveTopBar(stringResource(R.string.settings_label), showBack = true)
}
