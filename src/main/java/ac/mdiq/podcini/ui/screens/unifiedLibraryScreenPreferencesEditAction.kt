/*
 * Returns a lambda that takes a LibraryBrowsePreferences transform and hands it, with the captured
 * error state, to unifiedLibraryScreenPreferencesEdit.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryBrowsePreferences
import androidx.compose.runtime.MutableState

fun unifiedLibraryScreenPreferencesEditAction(
    error: MutableState<Boolean>
): (((LibraryBrowsePreferences) -> LibraryBrowsePreferences)) -> Unit =
    { edit -> unifiedLibraryScreenPreferencesEdit(error, edit) }
