/*
 * Exposes a reference to LibraryFolder's name property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderNameField = LibraryFolder::name
