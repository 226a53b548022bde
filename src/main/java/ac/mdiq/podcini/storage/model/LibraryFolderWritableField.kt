/*
 * Exposes a reference to LibraryFolder's writable property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderWritableField = LibraryFolder::writable
