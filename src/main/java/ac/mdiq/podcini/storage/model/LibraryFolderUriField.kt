/*
 * Exposes a reference to LibraryFolder's uri property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderUriField = LibraryFolder::uri
