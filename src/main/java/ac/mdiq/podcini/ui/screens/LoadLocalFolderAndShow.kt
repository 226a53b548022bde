/*
 * Suspending helper that runs the folder load in the caller's coroutine context and reports
 * failure through a shared Boolean state.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.sourcing.feed.loadLocalFolder
import ac.mdiq.podcini.storage.model.LibraryDestination

import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the local folder at [uri] via [loadLocalFolder] then navigates to the folders section.
 * Any exception sets [error] to true.
 */
suspend fun loadLocalFolderAndShow(uri: Uri, stack: List<LibraryDestination>, stackJson: MutableState<String>, error: MutableState<Boolean>) {
    try {
        loadLocalFolder(uri)
        // Navigation happens on the main dispatcher and only if loadLocalFolder returned without
        // throwing.
        withContext(Dispatchers.Main) { visit(stack, stackJson, LibraryDestination("folders")) }
    } catch (e: Exception) {
        // The flag is only ever set to true here, never reset.
        error.value = true
    }
}
