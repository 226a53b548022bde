/*
 * The rows the settings pages are made of: the page, a section title, a description, a text
 * field, an action, a choice and a switch.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** A settings page: its rows in a scrolling column. */
@Composable
fun SettingsPage(content: @Composable ColumnScope.() -> Unit) {
    // Padding comes after the scroll modifier, so the 8 dp above and below belong to the scrolled
    // content and scroll away with the rows. The scroll position lasts as long as this page stays
    // composed.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp), content = content)
}

/**
 * A section heading in the primary colour. It has 16 dp above and 4 dp below, so it sits nearer
 * the rows it heads than the rows before it.
 */
@Composable
fun SettingsSection(@StringRes title: Int) {
    Text(stringResource(title), Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
}

/**
 * A paragraph of body text that takes a String, not a resource id, so callers can pass text worked
 * out at run time, as the sync page does with its progress or error.
 */
@Composable
fun SettingsDescription(text: String) {
    Text(text, Modifier.padding(horizontal = 16.dp, vertical = 4.dp), color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium)
}

/** A text field showing [value]; each edit goes to [onChange], and a new stored value replaces the text. */
@Composable
fun SettingsText(@StringRes title: Int, @StringRes summary: Int, value: String, onChange: (String) -> Unit) {
    // Keyed on value, so the local text keeps each keystroke while value is unchanged and is
    // rebuilt whenever a different value arrives. Example: with value "a", typing "ab" shows "ab"
    // at once, and a following value of "ab" rebuilds it as "ab".
    var text by remember(value) { mutableStateOf(value) }
    // onChange runs on every keystroke, not when the field is left.
    OutlinedTextField(text, { text = it; onChange(it) }, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        label = { Text(stringResource(title)) }, supportingText = { Text(stringResource(summary)) }, singleLine = true)
}

/** A row that shows the current [value] of a setting and opens its choices. */
@Composable
fun SettingsAction(title: String, summary: String, value: String, onClick: () -> Unit) {
    // The whole row is the click target, and the value sits at its trailing end.
    ListItem(headlineContent = { Text(title) }, supportingContent = { Text(summary) }, trailingContent = { Text(value) },
        modifier = Modifier.clickable(onClick = onClick))
}

/**
 * The same row built from string resources, with no trailing value.
 */
@Composable
fun SettingsAction(@StringRes title: Int, @StringRes summary: Int, onClick: () -> Unit) {
    ListItem(headlineContent = { Text(stringResource(title)) }, supportingContent = { Text(stringResource(summary)) },
        modifier = Modifier.clickable(onClick = onClick))
}

/** One choice of a group, marked when [selected]. */
@Composable
fun SettingsChoice(label: String, selected: Boolean, onClick: () -> Unit) {
    // selectable on the whole row makes it a single radio item for accessibility and a touch
    // target at least 48 dp high. The padding comes after it, so the press covers the full width.
    Row(Modifier.fillMaxWidth().heightIn(min = 48.dp).selectable(selected, role = Role.RadioButton, onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // onClick is null, so the button only draws the state and the row alone handles the tap.
        RadioButton(selected, onClick = null)
        Text(label, Modifier.padding(start = 16.dp))
    }
}

/**
 * The whole item is toggleable, and onChange receives the new state, the opposite of checked. The
 * Switch, whose onCheckedChange is null, only shows that state.
 */
@Composable
fun SettingsSwitch(@StringRes title: Int, @StringRes summary: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    ListItem(headlineContent = { Text(stringResource(title)) }, supportingContent = { Text(stringResource(summary)) },
        trailingContent = { Switch(checked, onCheckedChange = null) },
        modifier = Modifier.toggleable(checked, role = Role.Switch, onValueChange = onChange))
}
