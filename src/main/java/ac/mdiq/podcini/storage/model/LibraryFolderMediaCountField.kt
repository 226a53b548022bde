/*
 * Exposes a reference to LibraryFolder's mediaCount property for use within this module.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderMediaCountField = LibraryFolder::mediaCount
