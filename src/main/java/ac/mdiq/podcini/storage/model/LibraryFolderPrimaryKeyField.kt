/*
 * Refers to LibraryFolder's id property, the same property that libraryFolderIdField points to.
 */
package ac.mdiq.podcini.storage.model

internal val libraryFolderPrimaryKeyField = LibraryFolder::id
