/*
 * Exposes a reference to LibraryFolder's error property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderErrorField = LibraryFolder::error
