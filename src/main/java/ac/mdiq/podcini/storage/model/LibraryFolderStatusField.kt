/*
 * Exposes a reference to LibraryFolder's status property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderStatusField = LibraryFolder::status
