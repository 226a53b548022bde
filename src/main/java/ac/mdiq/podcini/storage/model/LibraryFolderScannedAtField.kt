/*
 * Exposes a reference to LibraryFolder's scannedAt property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderScannedAtField = LibraryFolder::scannedAt
