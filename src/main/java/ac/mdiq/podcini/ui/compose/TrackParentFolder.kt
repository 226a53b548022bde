package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.storage.library.trackFolder
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.tags.tagFileIdentity

import android.net.Uri

/** Resolves the tracked folder for the episode's file identity. */
suspend fun trackParentFolder(media: Episode, fileUrl: String): Uri = trackFolder(media.id, fileUrl.tagFileIdentity())
