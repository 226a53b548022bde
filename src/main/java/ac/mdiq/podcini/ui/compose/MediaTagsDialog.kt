/*
 * The tag editor of one or more episodes: their tags (with [assigned], only the ones they have;
 * otherwise also every tag of the library to pick from) as check boxes, and a field for a new tag.
 * Save gives the episodes the checked tags through MediaTagRepository, which also writes them into
 * the media files.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.canonicalTags
import ac.mdiq.podcini.storage.tags.MediaTagRepository
import ac.mdiq.podcini.utils.UserError

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun MediaTagsDialog(ids: List<Long>, assigned: Boolean = false, onDismiss: () -> Unit) {
    val current = remember(ids) { realm.query(Episode::class, "id IN $0", ids).find().flatMap { it.tags }.toSet() }
    val offered = remember(ids, assigned) {
        if (assigned) current.sorted() else (current + realm.query(Episode::class).find().flatMap { it.tags }).sorted()
    }
    var checked by remember(ids) { mutableStateOf(current) }
    var newTag by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val tags = canonicalTags(checked + listOfNotNull(newTag.trim().ifBlank { null }))
                scope.launch {
                    try { MediaTagRepository.edit(ids, tags) }
                    catch (e: CancellationException) { throw e }
                    catch (e: Exception) { UserError.Save.report("MediaTagsDialog", e) }
                    onDismiss()
                }
            }) { Text(stringResource(R.string.save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel_label)) } },
        title = { Text(stringResource(R.string.edit_tags)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                if (offered.isEmpty()) Text(stringResource(R.string.browse_no_tags))
                offered.forEach { tag ->
                    val on = tag in checked
                    Row(Modifier.fillMaxWidth().toggleable(on, role = Role.Checkbox) { checked = if (it) checked + tag else checked - tag },
                        verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(on, onCheckedChange = null)
                        Text(tag)
                    }
                }
                OutlinedTextField(newTag, { newTag = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.browse_new_tag)) }, singleLine = true)
            }
        })
}
