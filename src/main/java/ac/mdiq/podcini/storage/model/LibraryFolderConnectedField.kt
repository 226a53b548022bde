/*
 * Exposes a reference to LibraryFolder's connected property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderConnectedField = LibraryFolder::connected
