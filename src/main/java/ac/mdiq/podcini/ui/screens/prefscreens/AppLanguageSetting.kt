/*
 * Shows a settings row with the app's current per-app language and opens a dialog for choosing a
 * new one. Each composition reads the active locale from AppCompatDelegate. Choosing an entry
 * closes the dialog and hands the tag to AppCompatDelegate.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.R
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.LocaleListCompat

/**
 * Per-app language. Lists the locales Podcini ships in (en, fr) plus a "system default"
 * entry, and applies the choice via [AppCompatDelegate.setApplicationLocales].
 */
@Composable
fun AppLanguageSetting() {
    // Whether the dialog is open; rememberSaveable keeps it across configuration changes and
    // activity recreation.
    var showPicker by rememberSaveable { mutableStateOf(false) }
    val current = AppCompatDelegate.getApplicationLocales()
    // An empty application locale list makes current[0] null, so the tag becomes "" and matches
    // the system-default entry. Only the language part is kept, so "fr-CA" gives "fr" and matches
    // French.
    val currentTag = current[0]?.language ?: ""

    // Language tag → display name; an empty tag follows the system language.
    val choices = listOf(
        "" to stringResource(R.string.app_language_system),
        "en" to stringResource(R.string.app_language_english),
        "fr" to stringResource(R.string.app_language_french),
    )

    // A language missing from choices, such as "de", shows the locale's name in its own language,
    // "Deutsch", instead of a listed label.
    SettingsAction(
        title = stringResource(R.string.app_language),
        summary = stringResource(R.string.app_language_summary),
        value = choices.firstOrNull { it.first == currentTag }?.second
            ?: (current[0]?.getDisplayName(current[0]) ?: ""),
        onClick = { showPicker = true },
    )

    if (showPicker) {
        AlertDialog(
            onDismissRequest = { showPicker = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showPicker = false }) { Text(stringResource(R.string.cancel_label)) } },
            title = { Text(stringResource(R.string.app_language)) },
            text = {
                Column(modifier = Modifier.selectableGroup()) {
                    // Exactly one entry is marked when currentTag is listed, and none otherwise.
                    // The empty tag yields an empty locale list, which returns the app to the
                    // system language.
                    choices.forEach { (tag, label) ->
                        SettingsChoice(label, currentTag == tag,
                            onClick = {
                                showPicker = false
                                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
                            })
                    }
                }
            },
        )
    }
}
