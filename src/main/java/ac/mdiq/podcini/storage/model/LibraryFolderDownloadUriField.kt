/*
 * Exposes a reference to LibraryFolder's downloadUri property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderDownloadUriField = LibraryFolder::downloadUri
