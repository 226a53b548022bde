/*
 * One row of TagFolderSheet: a tap selects the tag folder; its edit button opens a dialog that
 * renames the folder (onEdit with the new path) or removes it (onEdit with a blank path).
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.TagKind
import ac.mdiq.podcini.storage.model.TagPath

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun TagFolderItem(folder: JumpFolder, target: LibraryDestination, onSelect: (String) -> Unit, onEdit: (String, String) -> Unit) {
    var editing by rememberSaveable(folder.path) { mutableStateOf(false) }
    ListItem(headlineContent = { Text(folder.name) },
        supportingContent = { Text(listOf(folder.parent, folder.count.toString()).filter { it.isNotBlank() }.joinToString(" · ")) },
        trailingContent = { IconButton(onClick = { editing = true }) { Icon(Icons.Filled.Edit, stringResource(R.string.library_tag_rename)) } },
        modifier = Modifier.clickable { onSelect(folder.path) })
    if (editing) {
        var name by rememberSaveable(folder.path) { mutableStateOf(folder.name) }
        val path = TagPath.parse(folder.path) ?: TagPath(TagKind.CUSTOM, listOf(folder.name))
        AlertDialog(onDismissRequest = { editing = false },
            title = { Text(stringResource(R.string.library_tag_rename)) },
            text = { OutlinedTextField(name, { name = it }, singleLine = true) },
            confirmButton = { TextButton(onClick = { editing = false; onEdit(folder.path, path.copy(segments = path.segments.dropLast(1) + name.trim()).path) },
                enabled = name.isNotBlank()) { Text(stringResource(R.string.confirm_label)) } },
            dismissButton = { TextButton(onClick = { editing = false; onEdit(folder.path, "") }) { Text(stringResource(R.string.library_tag_remove)) } })
    }
}
