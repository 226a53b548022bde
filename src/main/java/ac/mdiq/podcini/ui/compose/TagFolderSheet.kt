/*
 * Shows a bottom sheet for searching the library's tag folders and jumping to one.
 * tagPathSearchText builds a folder's search text from its tag path, and tagPathSearchTerms splits
 * a query into terms. A folder is listed only when its search text contains every term.
 * TagFolderSheet collects the library catalogue scoped to the destination's filter and picks
 * podcast or jump folders by browse kind. It reloads when the filter, browse kind or retry attempt
 * changes, and shows a failure, progress, no-match or empty state in place of the list.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.libraryCatalogueFlow
import ac.mdiq.podcini.storage.database.retryLibraryCatalogue
import ac.mdiq.podcini.storage.database.scopedLibraryCatalogue
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.TagKind
import ac.mdiq.podcini.storage.model.decodeTagSegments
import ac.mdiq.podcini.storage.model.libraryTagPath
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.CancellationException

/**
 * Any run of whitespace, slashes or › characters counts as one break, so a query typed with path
 * separators splits into the same words as one typed with spaces.
 */
private val tagPathSeparators = Regex("[\\s/›]+")

fun tagPathSearchText(path: String): String {
    // A path that does not decode gives an empty list, and so empty search text. The remaining
    // segments are joined with single spaces before being passed through choiceSearchText, which
    // leaves the custom root name out of the searchable text.
    val segments = decodeTagSegments(libraryTagPath(path)).orEmpty().dropWhileRoot()
    return choiceSearchText(segments.joinToString(" "))
}

/**
 * Only the first segment is checked, so at most one leading root is removed and deeper segments
 * with the same name stay.
 */
private fun List<String>.dropWhileRoot(): List<String> = if (firstOrNull() == TagKind.CUSTOM.root) drop(1) else this

/**
 * Empty pieces from leading or trailing separators are dropped. A blank query therefore gives no
 * terms, and all() over an empty list is true, so every folder stays visible.
 */
fun tagPathSearchTerms(query: String): List<String> =
        choiceSearchText(query).split(tagPathSeparators).filter { it.isNotEmpty() }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TagFolderSheet(target: LibraryDestination, initialSearch: String, onDismiss: () -> Unit,
                   onEdit: (String, String) -> Unit, onSelect: (String) -> Unit) {
    val filter = target.query()
    val browseKind = target.browseKind
    // Saved across configuration changes, and reset to the caller's value whenever a different
    // initialSearch is passed in.
    var search by rememberSaveable(initialSearch) { mutableStateOf(initialSearch) }
    // Increased by the retry button; as a key of produceState, it restarts the catalogue
    // collection.
    var attempt by remember { mutableIntStateOf(0) }
    var failed by remember { mutableStateOf(false) }
    val folders by produceState<List<JumpFolder>?>(initialValue = null,
            filter, browseKind, attempt) {
        // Each restart clears the old list so the progress bar shows until the new scope emits,
        // and clears any earlier failure.
        value = null
        failed = false
        // CancellationException is rethrown so a key change or leaving composition cancels the
        // collection normally; any other exception only marks the load as failed.
        try {
            @Suppress("OPT_IN_USAGE")
            scopedLibraryCatalogue(filter, libraryCatalogueFlow().onEach { if (it.failed) failed = true }).collect {
                // Each collected catalogue replaces the whole list. "podcast" uses podcast folders
                // and any other browse kind uses jump folders.
                value = if (browseKind == "podcast") it.podcastFolders() else it.jumpFolders()
                failed = false
            }
        } catch (e: CancellationException) { throw e } catch (e: Exception) { failed = true }
    }
    // a folder matches when its search text contains every search term
    val visible = remember(folders, search) {
        val terms = tagPathSearchTerms(search)
        // A null list, while loading or after a failure, filters to an empty list.
        folders.orEmpty().filter { folder -> terms.all(folder.searchText::contains) }
    }
    val listState = rememberLazyListState()
    // Jumps back to the top on every search change so new matches are not hidden below an earlier
    // scroll position.
    LaunchedEffect(search) { listState.scrollToItem(0) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.85f).imePadding().padding(bottom = 12.dp)) {
            Row(Modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.tag_folder_jump), style = MaterialTheme.typography.headlineSmall)
                    // An unknown browse kind falls back to the general library label.
                    Text(stringResource(when (browseKind) {
                        "music" -> R.string.library_music
                        "podcast" -> R.string.library_podcasts
                        else -> R.string.library
                    }), color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.labelLarge)
                }
                IconButton(onClick = onDismiss) { Icon(Icons.Rounded.Close, stringResource(R.string.close)) }
            }
            OutlinedTextField(value = search, onValueChange = { search = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                label = { Text(stringResource(R.string.tag_folder_search)) },
                leadingIcon = { Icon(Icons.Rounded.Search, null) },
                trailingIcon = if (search.isEmpty()) null else {{
                    IconButton(onClick = { search = "" }) { Icon(Icons.Rounded.Cancel, stringResource(R.string.clear)) }
                }}, singleLine = true)
            // A failure takes priority over loading and empty states.
            if (failed) {
                Column(Modifier.padding(horizontal = 20.dp)) {
                    Text(stringResource(R.string.browse_load_failed))
                    // The catalogue retry runs first, then the attempt bump restarts produceState
                    // to collect again.
                    OutlinedButton(onClick = { retryLibraryCatalogue(); attempt++ }) { Text(stringResource(R.string.retry)) }
                }
            } else when {
                folders == null -> LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 20.dp))
                // This case is checked before the plain empty case so that a search with no hits
                // offers to clear the search.
                visible.isEmpty() && search.isNotBlank() -> TagSearchEmpty(search) { search = "" }
                // no tags at all unless a filter narrowed the result
                visible.isEmpty() -> Text(stringResource(
                        if (target.filter.copy(text = "").isActive || target.filter.text.isNotBlank())
                            R.string.tag_filters_empty else R.string.browse_no_tags), Modifier.padding(20.dp))
                else -> LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), state = listState) {
                    // Keying by path keeps row identity while filtering; LazyColumn requires these
                    // keys to be unique.
                    items(visible, key = { it.path }) {
                        TagFolderItem(it, target, onSelect, onEdit)
                    }
                }
            }
        }
    }
}

/**
 * Shows the query in the no-match message; in the sheet, onClear empties the search, which brings
 * every folder back.
 */
@Composable
fun TagSearchEmpty(query: String, onClear: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.tag_folder_no_matches, query), style = MaterialTheme.typography.titleLarge)
        OutlinedButton(onClick = onClear) { Text(stringResource(R.string.tag_folder_show_all)) }
    }
}
