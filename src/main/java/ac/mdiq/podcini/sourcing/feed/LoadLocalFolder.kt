/*
 * Imports a local folder into the library: connects the picked document tree as a library folder,
 * whose scan then adds its media, and returns the folder's id.
 */
package ac.mdiq.podcini.sourcing.feed

import ac.mdiq.podcini.storage.library.LibraryFolders

import android.net.Uri

suspend fun loadLocalFolder(uri: Uri): String = LibraryFolders.connect(uri)
