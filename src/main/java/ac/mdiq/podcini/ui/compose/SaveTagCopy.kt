/*
 * Asks the repository to save a copy for an episode to a picked Uri, then raises a Compose flag.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.tags.MediaTagRepository

import android.net.Uri

import androidx.compose.runtime.MutableState

internal suspend fun saveTagCopy(item: Episode, uri: Uri, copySaved: MutableState<Boolean>) {
    MediaTagRepository.saveCopy(item.id, uri)
    // This runs only after saveCopy returns, so if that call throws, the flag keeps its old value.
    copySaved.value = true
}
