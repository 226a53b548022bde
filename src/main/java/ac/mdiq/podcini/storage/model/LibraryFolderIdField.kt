/*
 * Exposes a reference to LibraryFolder's id property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderIdField = LibraryFolder::id
