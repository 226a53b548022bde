/*
 * The library's saved browse state, stored encoded in AppPrefs.libraryBrowsePreferences: pinned
 * destinations, tag folders kept while empty, the order of the library's sections and the order of
 * the navigation tabs.
 */
package ac.mdiq.podcini.storage.model

import kotlinx.serialization.Serializable

@Serializable
data class LibraryBrowsePreferences(
    val pins: List<LibraryPin> = emptyList(),
    val emptyTags: List<String> = emptyList(),
    val order: List<String> = emptyList(),
    val drawerOrder: List<String> = emptyList(),
)

/**
 * The preferences [json] encodes; blank or unreadable text gives the defaults.
 */
fun decodeBrowsePreferences(json: String): LibraryBrowsePreferences =
    if (json.isBlank()) LibraryBrowsePreferences()
    else runCatching { libraryJson.decodeFromString<LibraryBrowsePreferences>(json) }.getOrDefault(LibraryBrowsePreferences())

private val drawerTabs = listOf("listen", "music", "podcasts", "search")

/**
 * The navigation tabs in the saved order: unknown or repeated ids are dropped and tabs missing from
 * the saved order follow in their default order.
 */
fun drawerOrder(prefs: LibraryBrowsePreferences): List<String> {
    val saved = prefs.drawerOrder.filter { it in drawerTabs }.distinct()
    return saved + drawerTabs.filter { it !in saved }
}
