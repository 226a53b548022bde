/*
 * Changes the library's browse preferences, which AppPrefs keeps as one encoded string, by
 * decoding it, applying a change and encoding the result back.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.LibraryBrowsePreferences
import ac.mdiq.podcini.storage.model.decodeBrowsePreferences
import ac.mdiq.podcini.storage.model.libraryJson

import kotlinx.serialization.encodeToString

/** Stores [update] of the library's browse preferences in AppPrefs, in one write. */
suspend fun updateLibraryPreferences(update: (LibraryBrowsePreferences) -> LibraryBrowsePreferences) {
    realm.write {
        // Without an AppPrefs row nothing is stored and update is never called.
        val prefs = query(AppPrefs::class).first().find() ?: return@write
        // The change starts from the value read inside this write.
        prefs.libraryBrowsePreferences = libraryJson.encodeToString(update(decodeBrowsePreferences(prefs.libraryBrowsePreferences)))
    }
}
