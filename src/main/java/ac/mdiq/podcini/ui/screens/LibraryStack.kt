/*
 * The library browser's stack of destinations. The stack is kept as its JSON copy in stackJson (a
 * saveable state, so it survives recreation); the screen decodes it into the list it shows, whose
 * last destination is on top. visit pushes, change replaces the top, back pops (and leaves the
 * screen from its first destination); replaceLibraryStack stores a stack edited in place.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.database.updateLibraryPreferences
import ac.mdiq.podcini.storage.library.LibraryFolders
import ac.mdiq.podcini.storage.model.LibraryBrowsePreferences
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.model.libraryJson

import androidx.compose.runtime.MutableState

import kotlinx.serialization.builtins.ListSerializer

/** Section names the library browser knows beside "home", "music", "podcasts", "playlists" and "tags". */
object LibrarySection {
    const val localFolder = "folders"
}

private val stackSerializer = ListSerializer(LibraryDestination.serializer())

fun encodeLibraryStack(stack: List<LibraryDestination>): String = libraryJson.encodeToString(stackSerializer, stack)

/** The stack [json] encodes; unreadable or empty text gives the library home alone. */
fun decodeLibraryStack(json: String): MutableList<LibraryDestination> =
    runCatching { libraryJson.decodeFromString(stackSerializer, json) }.getOrNull()?.takeIf { it.isNotEmpty() }?.toMutableList()
        ?: mutableListOf(LibraryDestination())

fun visit(stack: List<LibraryDestination>, stackJson: MutableState<String>, destination: LibraryDestination) {
    stackJson.value = encodeLibraryStack(stack + destination)
}

fun change(stack: List<LibraryDestination>, stackJson: MutableState<String>, destination: LibraryDestination) {
    stackJson.value = encodeLibraryStack(stack.dropLast(1) + destination)
}

/** Returns to the previous destination; from the first one it leaves the library screen. */
fun back(stack: List<LibraryDestination>, stackJson: MutableState<String>) {
    if (stack.size > 1) stackJson.value = encodeLibraryStack(stack.dropLast(1)) else navBack()
}

fun replaceLibraryStack(stack: MutableList<LibraryDestination>, stackJson: MutableState<String>) {
    stackJson.value = encodeLibraryStack(stack)
}

/** Shows the tag [path] in place of [destination] after that tag moved there. */
fun openDestination(destination: LibraryDestination, path: String, stack: List<LibraryDestination>, stackJson: MutableState<String>) {
    val opened = destination.copy(tag = path)
    if (stack.lastOrNull()?.tag == destination.tag) change(stack, stackJson, opened) else visit(stack, stackJson, opened)
}

/** Imports the library: scans the connected folders again, adding what was added to them. */
fun importLibrary() {
    LibraryFolders.refresh()
}

/** Stores [edit] of the browse preferences; a failure sets [error]. */
fun unifiedLibraryScreenPreferencesEdit(error: MutableState<Boolean>, edit: (LibraryBrowsePreferences) -> LibraryBrowsePreferences) {
    runOnIOScope { try { updateLibraryPreferences(edit) } catch (e: Exception) { error.value = true } }
}

/** Opens the Library destination at [destination] (through LibraryBrowseRequest). */
fun openLibrary(destination: LibraryDestination) {
    LibraryBrowseRequest.destination = destination
    LibraryBrowseRequest.revision++
    selectPrimary(Library)
}
