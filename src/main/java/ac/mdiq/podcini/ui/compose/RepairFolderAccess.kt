package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.tags.MediaTagRepository

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.State

internal suspend fun repairFolderAccess(context: Context, uri: Uri, state: State<MediaTagState?>) {
    // Take a persistable read/write permission on the picked folder.
    context.contentResolver.takePersistableUriPermission(
        uri,
        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
    )
    // If taking the permission throws, repair and retry are both skipped.
    MediaTagRepository.repairAccess(uri)
    // Retry the pending tag write, if any, now that the folder is accessible.
    val current = state.value
    // State is read after repairAccess returns; null means nothing to retry.
    if (current != null) MediaTagRepository.retry(current.key)
}
