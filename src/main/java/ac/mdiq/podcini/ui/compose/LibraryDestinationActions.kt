/*
 * A library row or tile that opens its destination: the caller's content gets the modifier that
 * makes it clickable, labelled with the destination's name for accessibility.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.model.LibraryDestination

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LibraryDestinationActions(destination: LibraryDestination, label: String, onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable (Modifier) -> Unit) {
    content(modifier.clickable(onClickLabel = label, onClick = onClick))
}

/** The label of a library section name. */
fun String.librarySectionLabel(): Int = when (this) {
    "music" -> R.string.library_music
    "podcasts" -> R.string.library_podcasts
    "playlists" -> R.string.library_playlists
    "tags" -> R.string.library_tags
    "folders", "folderManage" -> R.string.library_folders
    else -> R.string.library
}
