/*
 * The labels, icons and operations LibraryFoldersScreen names: its dialog and button texts, row
 * icons, the default-folder chip, and the folder work it runs on IO (connect or reconnect a picked
 * tree, remove a folder, move downloaded media into the default folder, stop and clear moves) and
 * the search over a folder's episodes.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.library.LibraryFolders
import ac.mdiq.podcini.storage.library.LibraryMoves
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryFileMove
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation

import android.net.Uri

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

import io.github.zentelin.krdb.notifications.ResultsChange

import java.util.UUID

@Composable private fun label(id: Int) = Text(stringResource(id))
@Composable private fun hint(id: Int) = Text(stringResource(id), Modifier.padding(16.dp))

@Composable fun offerMoveTitle() = label(R.string.folders_move_title)
@Composable fun offerMoveText() = label(R.string.folders_move_text)
@Composable fun offerMoveConfirmLabel() = label(R.string.folders_move_confirm)
@Composable fun offerMoveDismissLabel() = label(R.string.cancel_label)
@Composable fun removeTitle() = label(R.string.folders_remove_title)
@Composable fun removeConfirmLabel() = label(R.string.folders_remove)
@Composable fun removeCancelLabel() = label(R.string.cancel_label)
@Composable fun defaultFolderLabel() = label(R.string.folders_app_storage)
@Composable fun setDefaultLabel() = label(R.string.folders_set_default)
@Composable fun noFoldersHint() = hint(R.string.folders_none)
@Composable fun emptyFoldersHint() = hint(R.string.folders_none)
@Composable fun homeLabel() = label(R.string.library_folders)
@Composable fun searchPlaceholder() = label(R.string.folders_search)
@Composable fun searchLeadingIcon() = Icon(Icons.Filled.Search, null)
@Composable fun resumeLabel() = label(R.string.folders_move_resume)
@Composable fun cancelLabel() = label(R.string.cancel_label)
@Composable fun clearLabel() = label(R.string.clear)
@Composable fun reconnectLabel() = label(R.string.folders_reconnect)
@Composable fun removeLabel() = label(R.string.folders_remove)
@Composable fun defaultFolderCheckIcon() = Icon(Icons.Filled.Check, null)
@Composable fun folderRowIcon() = Icon(ImageVector.vectorResource(R.drawable.ic_folder), null)
@Composable fun subfolderRowIcon() = Icon(ImageVector.vectorResource(R.drawable.ic_folder), null)
@Composable fun chevronIcon() = Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)

/** A chip that marks a state, with [content] as its icon. */
@Composable
fun stateChip(label: String, content: @Composable () -> Unit) =
    AssistChip(onClick = {}, label = { Text(label) }, leadingIcon = content)

/** Connects the picked tree as a new folder, or as the folder [reconnect] names, which it then clears. */
suspend fun connectPickedFolder(uri: Uri, reconnect: MutableState<String?>) {
    try { LibraryFolders.connect(uri, reconnect.value) } finally { reconnect.value = null }
}

/** Removes the folder and what the library knows of its files; the default folder goes back to app storage. */
suspend fun removeFolder(folder: LibraryFolder) {
    realm.write {
        query(LibraryLocation::class, "folderId == $0", folder.id).find().forEach { delete(it) }
        query(LibraryFolder::class, "id == $0", folder.id).first().find()?.let { delete(it) }
        query(AppPrefs::class).first().find()?.takeIf { it.customMediaFolder == folder.id }?.let {
            it.useCustomMediaFolder = false
            it.customMediaFolder = null
        }
    }
}

/** Queues a move into the default folder for every downloaded file outside it, then runs the moves. */
suspend fun confirmOfferMove() {
    val id = realm.query(AppPrefs::class).first().find()?.takeIf { it.useCustomMediaFolder }?.customMediaFolder ?: return
    val folder = realm.query(LibraryFolder::class, "id == $0", id).first().find() ?: return
    val inFolder = realm.query(LibraryLocation::class, "folderId == $0 AND directory == false", id).find().mapTo(HashSet()) { it.episodeId }
    val localFeeds = realm.query(Feed::class, "isLocal == true").find().mapTo(HashSet()) { it.id }
    val moved = realm.query(LibraryFileMove::class, "state != 'done' AND state != 'cancelled'").find().mapTo(HashSet()) { it.episodeId }
    val episodes = realm.query(Episode::class).find().filter { !it.fileUrl.isNullOrBlank() && it.id !in inFolder && it.feedId !in localFeeds && it.id !in moved }
    realm.write {
        for (e in episodes) copyToRealm(LibraryFileMove().apply {
            this.id = UUID.randomUUID().toString()
            episodeId = e.id
            source = e.fileUrl.orEmpty()
            targetRoot = folder.uri
            relativeDirectory = e.feed?.title.orEmpty()
            name = Uri.parse(source).lastPathSegment?.substringAfterLast('/') ?: "${e.id}"
        })
    }
    LibraryMoves.resume()
}

suspend fun stopMoves() = LibraryMoves.cancel()

/** Drops the moves that are done or cancelled. */
suspend fun clearFinishedMoves() {
    realm.write { query(LibraryFileMove::class, "state == 'done' OR state == 'cancelled'").find().forEach { delete(it) } }
}

fun hideOfferMove(offerMove: MutableState<Boolean>) {
    offerMove.value = false
}

/** The folder's episodes whose title or file name contains [search], ordered by file name. */
fun filterEpisodes(rows: ResultsChange<Episode>, files: Map<Long, LibraryLocation>, search: String): List<Episode> =
    rows.list.filter { search.isBlank() || it.title.orEmpty().contains(search, true) || files[it.id]?.name.orEmpty().contains(search, true) }
        .sortedBy { files[it.id]?.name.orEmpty().lowercase() }
