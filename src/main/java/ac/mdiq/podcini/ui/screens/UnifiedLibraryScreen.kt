/*
 * The library browser: a stack of LibraryDestinations (kept as its JSON copy, see LibraryStack.kt)
 * whose top is shown. The home shows a tile per section with its count from the library catalogue;
 * the sections are music (tracks, artists and albums), podcasts, playlists, tags and folders, and a
 * tap drills into a creator, album, podcast, tag or folder. Back returns along the stack and, from
 * its first destination, leaves the screen. LibraryBrowseRequest opens a destination from outside.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.LibraryCatalogue
import ac.mdiq.podcini.storage.database.appPrefsFlow
import ac.mdiq.podcini.storage.database.libraryCatalogueFlow
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.scopedLibraryCatalogue
import ac.mdiq.podcini.storage.library.LibraryFolders
import ac.mdiq.podcini.storage.library.RealmLibraryRepository
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.LibraryBrowsePreferences
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.decodeBrowsePreferences
import ac.mdiq.podcini.storage.model.legacyTagPath
import ac.mdiq.podcini.storage.model.libraryKey
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import ac.mdiq.podcini.storage.utils.AddLocalFolder
import ac.mdiq.podcini.ui.compose.EpisodeLazyColumn
import ac.mdiq.podcini.ui.compose.EpisodeScreen
import ac.mdiq.podcini.ui.compose.LibraryDestinationActions
import ac.mdiq.podcini.ui.compose.TagFolderItem
import ac.mdiq.podcini.ui.compose.TagFolderSheet
import ac.mdiq.podcini.ui.compose.episodeForInfo
import ac.mdiq.podcini.ui.compose.jumpFolders
import ac.mdiq.podcini.ui.compose.librarySectionLabel

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/** The sections of the library home, in their default order. */
private val librarySections = listOf("music", "podcasts", "playlists", "tags", "folders")

/** The last LibraryBrowseRequest revision a library screen has opened. */
private var handledBrowseRevision = 0

/**
 * The destination stack lives as a JSON string in rememberSaveable so it survives recreation. The
 * list is decoded again only when that string changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnifiedLibraryScreen(start: LibraryDestination = LibraryDestination()) {
    // start seeds only the first composition; after that the saved string wins.
    val stackJson = rememberSaveable { mutableStateOf(encodeLibraryStack(listOf(start))) }
    val stack = remember(stackJson.value) { decodeLibraryStack(stackJson.value) }
    // last() throws on an empty list, so stackJson always has to hold at least one destination.
    val destination = stack.last()
    // The actions are rebuilt with each decoded stack, so none of them works on a stale list.
    val visitDestination = remember(stack) { VisitAction(stack, stackJson) }
    val changeDestination = remember(stack) { ChangeAction(stack, stackJson) }
    val goBack = remember(stack) { BackAction(stack, stackJson) }
    // Set by the tag and folder helpers; shown as the error line under the top bar.
    val error = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val revision = LibraryBrowseRequest.revision
    LaunchedEffect(revision) {
        // handledBrowseRevision is shared by every library screen, so each request opens only
        // once. For example, a screen composed while the revision is still 3 after 3 was handled
        // ignores it, and a bump to 4 visits the new destination.
        if (revision != handledBrowseRevision) {
            handledBrowseRevision = revision
            visit(stack, stackJson, LibraryBrowseRequest.destination)
        }
    }
    // Until the flow emits, the catalogue is an unloaded, empty one.
    val catalogue by remember { libraryCatalogueFlow() }.collectAsStateWithLifecycle(LibraryCatalogue(loaded = false))
    // Shared by the folders screen and EpisodeScreen, so the detail view pages through the list
    // the folders screen supplies.
    val details = remember { MutableStateFlow(emptyList<Episode>()) }
    // Saveable, so the tag sheet and the new tag dialog stay open across recreation.
    var tagSheet by rememberSaveable { mutableStateOf(false) }
    var newTag by rememberSaveable { mutableStateOf(false) }
    // A null uri means the picker was cancelled, and nothing is loaded.
    val localFolder = rememberLauncherForActivityResult(AddLocalFolder()) { uri ->
        if (uri != null) scope.launch { loadLocalFolderAndShow(uri, stack, stackJson, error) }
    }
    // Whether the picker is for music depends on the destination shown.
    val addFolder = rememberLibraryFolderPicker(music = destination.browsesMusic)
    // The two handlers are never enabled together: with an episode open, back closes it; otherwise
    // it steps back along the stack.
    BackHandler(episodeForInfo != null) { episodeForInfo = null }
    BackHandler(episodeForInfo == null) { goBack() }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // The back arrow appears only above the first destination; from there system back
            // still goes through goBack.
            TopAppBar(
                title = { Text(libraryTitle(destination), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    if (stack.size > 1) IconButton(onClick = goBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.archive_back)) }
                },
                actions = {
                    when {
                        // The branches are checked in order, so a drilled tag matches the delete
                        // branch before the plain tags branch.
                        destination.section == "home" -> {
                            IconButton(onClick = unifiedLibraryScreenImportLibraryAction) { Icon(Icons.Filled.Refresh, stringResource(R.string.library_import)) }
                            IconButton(onClick = { localFolder.launch(null) }) { Icon(Icons.Filled.CreateNewFolder, stringResource(R.string.add_local_folder)) }
                        }
                        destination.section == "tags" && destination.tag.isNotBlank() -> IconButton(onClick = {
                            scope.launch { EditLibraryTagAndGoBack(destination, stack, stackJson, error)() }
                        }) { Icon(Icons.Filled.Delete, stringResource(R.string.library_tag_remove)) }
                        destination.section == "tags" -> {
                            IconButton(onClick = { newTag = true }) { Icon(Icons.Filled.Add, stringResource(R.string.browse_new_tag)) }
                            IconButton(onClick = { tagSheet = true }) { Icon(Icons.Filled.Search, stringResource(R.string.tag_folder_search)) }
                        }
                        destination.section == "folders" -> {
                            IconButton(onClick = { addFolder(false) }) { Icon(Icons.Filled.Add, stringResource(R.string.add_local_folder)) }
                            IconButton(onClick = { visitDestination(LibraryDestination("folderManage")) }) { Icon(Icons.Filled.Settings, stringResource(R.string.library_folders_manage)) }
                        }
                        // The sort menu is offered only on the music tracks list.
                        destination.browsesMusic && destination.group == "items" -> MusicSortMenu(destination, changeDestination)
                    }
                })
            if (error.value) Text(stringResource(R.string.library_action_failed), Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            // Any other section, including folderManage, is shown by LibraryFoldersScreen.
            when (destination.section) {
                "home" -> LibraryHome(catalogue, visitDestination)
                "music" -> LibraryMusicSection(destination, catalogue, changeDestination, visitDestination)
                "podcasts" -> LibraryPodcastsSection(destination, visitDestination)
                "playlists" -> LibraryPlaylistsSection()
                "tags" -> LibraryTagsSection(destination, visitDestination, stack, stackJson, error)
                else -> LibraryFoldersScreen(destination, catalogue, visitDestination, details)
            }
        }
        // Both callbacks close the sheet first; an edit then renames in a coroutine, while a
        // selection visits the chosen tag.
        if (tagSheet) TagFolderSheet(destination, "", onDismiss = { tagSheet = false },
            onEdit = { old, new -> tagSheet = false; scope.launch { EditLibraryTagAndOpen(destination.copy(tag = old), new, stack, stackJson, error)() } },
            onSelect = { tagSheet = false; visitDestination(destination.copy(tag = it)) })
        // New tag names go to the browse preferences through the edit action built with the error
        // flag.
        if (newTag) NewTagDialog(onDismiss = { newTag = false }, editPreferences = unifiedLibraryScreenPreferencesEditAction(error))
        // Drawn last in the Box, so an open episode covers the library.
        episodeForInfo?.let { EpisodeScreen(it, details) }
    }
}

/** Names a new tag folder, which the browse preferences keep while no media has it. */
@Composable
private fun NewTagDialog(onDismiss: () -> Unit, editPreferences: ((LibraryBrowsePreferences) -> LibraryBrowsePreferences) -> Unit) {
    // Saveable, so the typed name survives recreation while the dialog is open.
    var name by rememberSaveable { mutableStateOf("") }
    // Confirm is disabled for a blank name. distinct keeps a tag added twice from being stored
    // twice.
    AlertDialog(onDismissRequest = onDismiss, title = { Text(stringResource(R.string.browse_new_tag)) },
        text = { OutlinedTextField(name, { name = it }, singleLine = true) },
        confirmButton = { TextButton(onClick = {
            onDismiss()
            editPreferences { it.copy(emptyTags = (it.emptyTags + legacyTagPath(name)).distinct()) }
        }, enabled = name.isNotBlank()) { Text(stringResource(R.string.confirm_label)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel_label)) } })
}

/** The name of what [destination] shows: a drilled creator, album, podcast, tag or folder, else its section. */
@Composable
private fun libraryTitle(destination: LibraryDestination): String = when {
    // A drilled tag shows its last path segment, so "a/b/c" is titled "c".
    destination.section == "tags" && destination.tag.isNotBlank() -> destination.tag.substringAfterLast('/')
    // Album and podcast destinations carry their own title; creator, then name, then the section
    // label follow in this order.
    destination.album.isNotBlank() || destination.feedId != 0L -> destination.title
    destination.creator.isNotBlank() -> destination.creator
    destination.name.isNotBlank() -> destination.name
    else -> stringResource(destination.section.librarySectionLabel())
}

/** The section tiles, each with its count, in the saved order. */
@Composable
private fun LibraryHome(catalogue: LibraryCatalogue, visit: (LibraryDestination) -> Unit) {
    // The !! throws if appPrefsFlow has not been set when the home is shown.
    val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
    val order = decodeBrowsePreferences(prefs.libraryBrowsePreferences).order
    val folders by remember { LibraryFolders.folders() }.collectAsStateWithLifecycle(emptyList())
    val media = catalogue.facets.values
    // Podcasts counts every medium that is not music. Tags counts media with at least one tag, not
    // the number of tags.
    val counts = mapOf(
        "music" to media.count { it.kind == "music" },
        "podcasts" to media.count { it.kind != "music" },
        "playlists" to catalogue.playlists.size,
        "tags" to media.count { it.tags.isNotEmpty() },
        "folders" to folders.size)
    // Saved sections that are still known come first, then missing ones in default order. For
    // example, ["tags", "music", "old"] gives tags, music, podcasts, playlists, folders.
    val sections = order.filter { it in librarySections } + librarySections.filter { it !in order }
    FlowRow(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        sections.forEach { section ->
            val label = stringResource(R.string.library_section_count, stringResource(section.librarySectionLabel()), counts[section] ?: 0)
            val target = LibraryDestination(section)
            // The tile's label, with its count, is used for both the surface and the destination
            // actions.
            LibraryDestinationActions(target, label, onClick = { visit(target) }) { SectionSurface(section, label)(it) }
        }
    }
}

/** Music: the Tracks / Artists / Albums tabs with their shortcuts, and the tracks of a drilled artist or album. */
@Composable
private fun LibraryMusicSection(destination: LibraryDestination, catalogue: LibraryCatalogue, change: (LibraryDestination) -> Unit, visit: (LibraryDestination) -> Unit) {
    // A drilled artist or album hides the tabs and shows its tracks.
    val drilled = destination.creator.isNotBlank() || destination.album.isNotBlank()
    Column(Modifier.fillMaxSize()) {
        if (!drilled) MusicBrowseNavigation(destination, change, visit)
        when (destination.group) {
            "creators", "albums" -> {
                // Null until the scoped query loads. Because of the == true checks, both lists
                // below stay empty until then.
                val scoped by remember(destination) { scopedLibraryCatalogue(destination.query()) }.collectAsStateWithLifecycle(null)
                LazyColumn(Modifier.fillMaxSize()) {
                    // A creator is listed when its libraryKey is in the scoped creator keys;
                    // albums are matched by their key in the same way.
                    if (destination.group == "creators") items(catalogue.creators.filter { c -> scoped?.creatorKeys?.contains(libraryKey(c.name)) == true }, key = { it.name }) { creator ->
                        ListItem(headlineContent = { Text(creator.name) }, supportingContent = { Text(creator.count.toString()) },
                            modifier = Modifier.clickable(onClick = VisitCreatorAction(visit, destination, creator)))
                    } else items(catalogue.albums.filter { a -> scoped?.albumKeys?.contains(a.key) == true }, key = { it.key }) { album ->
                        ListItem(headlineContent = { Text(album.title) }, supportingContent = { Text(album.artist) },
                            modifier = Modifier.clickable(onClick = VisitAlbumAction(visit, destination, album)))
                    }
                }
            }
            else -> MusicTracks(destination)
        }
    }
}

@Composable
private fun MusicTracks(destination: LibraryDestination) {
    // The resolved order is written into the query's sort, so the list and the scroll indicator
    // use the same order.
    val order = destination.musicSortOrder()
    val tracks by remember(destination) { RealmLibraryRepository(realm).catalogueEpisodes(destination.copy(sort = order.code)) }.collectAsStateWithLifecycle(null)
    val play = rememberMusicTrackPlayback(destination, tracks) {}
    val state = rememberLazyListState()
    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), state) {
            // The scroll indicator counts the tracks from the second row.
            item { }
            items(tracks.orEmpty(), key = { it.id }) { track ->
                ListItem(headlineContent = { Text(track.title ?: stringResource(R.string.archive_no_title)) },
                    supportingContent = { Text(listOfNotNull(track.artist, track.album).filter { it.isNotBlank() }.joinToString(" · ")) },
                    modifier = Modifier.clickable { play(track) })
            }
        }
        // Laid over the list in the Box and driven by the same list state.
        MusicTrackScrollIndicator(state, tracks.orEmpty(), order)
    }
}

@Composable
private fun MusicSortMenu(destination: LibraryDestination, change: (LibraryDestination) -> Unit) {
    var open by remember { mutableStateOf(false) }
    IconButton(onClick = { open = true }) { Icon(Icons.AutoMirrored.Filled.Sort, stringResource(R.string.library_sort)) }
    DropdownMenu(open, { open = false }) {
        val current = destination.musicSortOrder()
        destination.musicSortOptions().forEach { (descending, label) ->
            // A second tap on the chosen order turns its direction.
            val ascending = EpisodeSortOrder.fromCode(descending.code - 1)
            // Options are given as descending orders, whose ascending twin has the code one lower.
            // A tap picks ascending unless that is already current. For example, with descending
            // code 6, the first tap gives 5, the second 6 and the third 5 again.
            DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = {
                open = false
                change(destination.copy(sort = if (current == ascending) descending.code else ascending.code))
            })
        }
    }
}

/** Playlists: each row opens its playlist. */
@Composable
private fun LibraryPlaylistsSection() {
    val playlists by remember { RealmLibraryRepository(realm).playlists(null) }.collectAsStateWithLifecycle(emptyList())
    LazyColumn(Modifier.fillMaxSize()) {
        // Rows are keyed by playlist id, and each tap opens that playlist's queues.
        items(playlists, key = { it.id }) { playlist ->
            ListItem(headlineContent = { Text(playlist.name) }, modifier = Modifier.clickable(onClick = OpenQueuesAction(playlist)))
        }
    }
}

/** Tags: the tag folders, or the episodes of a drilled tag. */
@Composable
private fun LibraryTagsSection(destination: LibraryDestination, visit: (LibraryDestination) -> Unit, stack: List<LibraryDestination>, stackJson: MutableState<String>, error: MutableState<Boolean>) {
    val scope = rememberCoroutineScope()
    // A drilled tag shows its episodes and returns before the folder list.
    if (destination.tag.isNotBlank()) {
        val episodes by remember(destination) { RealmLibraryRepository(realm).catalogueEpisodes(destination) }.collectAsStateWithLifecycle(emptyList())
        EpisodeLazyColumn(episodes)
        return
    }
    // Null until loaded, which leaves the folder list empty.
    val folders by remember(destination) { scopedLibraryCatalogue(destination.query()) }.collectAsStateWithLifecycle(null)
    LazyColumn(Modifier.fillMaxSize()) {
        items(folders?.jumpFolders().orEmpty(), key = { it.path }) {
            // A tap drills into the folder's path; an edit renames the tag in a coroutine.
            TagFolderItem(it, destination, onSelect = { path -> visit(destination.copy(tag = path)) },
                onEdit = { old, new -> scope.launch { EditLibraryTagAndOpen(destination.copy(tag = old), new, stack, stackJson, error)() } })
        }
    }
}
