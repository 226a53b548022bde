/*
 * A shared, parameterless lambda that just calls importLibrary when invoked.
 */
package ac.mdiq.podcini.ui.screens

val unifiedLibraryScreenImportLibraryAction: () -> Unit = { importLibrary() }
