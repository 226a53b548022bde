package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.ui.screens.prefscreens.PrefsScreen
import ac.mdiq.podcini.storage.model.LibraryDestination

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.entryProvider

import kotlinx.serialization.Serializable

/**
 * Navigation keys. Each destination is a subclass of the sealed [NavKey],
 * and the hierarchy is `@Serializable` through a sealed-class serializer.
 */
@Serializable sealed class NavKey

@Serializable data object Listen : NavKey()
@Serializable data object Music : NavKey()
@Serializable data object Podcasts : NavKey()
@Serializable data object Search : NavKey()
@Serializable data object Library : NavKey()
@Serializable data class Queues(val routeSelectedQueueId: Long) : NavKey()
@Serializable data object Settings : NavKey()
@Serializable data class Facets(val name: String) : NavKey()
@Serializable data object Statistics : NavKey()
@Serializable data object Notifications : NavKey()
@Serializable data object DownloadQueue : NavKey()

/** The destination a new install opens, and the bottom of the back stack. */
val startDestination: NavKey = Listen

/** The destinations reached through the primary navigation (ArchiveNavigation and selectPrimary). */
private val primaryDestinations = listOf(Listen, Music, Podcasts, Search, Library)

/**
 * The destinations in the order they were opened; the last one is shown. The start destination
 * always stays at the bottom, so Back from any other primary destination returns to it.
 */
val backStack: SnapshotStateList<NavKey> = mutableStateListOf(startDestination)

/** Opens [key] on top of the current destination. */
fun navTo(key: NavKey) {
    backStack.add(key)
}

/** Returns to the previous destination; the start destination is never closed. */
fun navBack() {
    if (backStack.size > 1) backStack.removeAt(backStack.lastIndex)
}

/**
 * Makes [destination] the primary destination: everything opened before is closed and only the
 * start destination stays below it. [userInitiated] marks a tap on its tab, which also lowers the
 * expanded player so that the chosen screen shows.
 */
fun selectPrimary(destination: NavKey, userInitiated: Boolean = false) {
    if (userInitiated) psState = PSState.PartiallyExpanded
    backStack.clear()
    backStack.add(startDestination)
    if (destination != startDestination) backStack.add(destination)
}

/** The primary destination the shown screen was opened from. */
fun primaryDestination(): NavKey = backStack.lastOrNull { it in primaryDestinations } ?: startDestination

/** The destination a "shortcut_route" extra names (a key's class name, e.g. "Notifications"), or null. */
fun routeKey(route: String): NavKey? =
    listOf(Listen, Music, Podcasts, Search, Library, Settings, Statistics, Notifications, DownloadQueue).firstOrNull { it.toString() == route }

/** The screen of each destination. */
val myEntryProvider: (NavKey) -> NavEntry<NavKey> = entryProvider {
    entry<Listen> { ListenScreen() }
    entry<Music> { UnifiedLibraryScreen(LibraryDestination(section = "music")) }
    entry<Podcasts> { UnifiedLibraryScreen(LibraryDestination(section = "podcasts")) }
    entry<Search> { SearchScreen() }
    entry<Library> { UnifiedLibraryScreen() }
    entry<Queues> { PlaylistScreen(it.routeSelectedQueueId) }
    entry<Settings> { PrefsScreen() }
    entry<Facets> { FacetsScreen(it.name) }
    entry<Statistics> { StatisticsScreen() }
    entry<Notifications> { NotificationsScreen() }
    entry<DownloadQueue> { DownloadQueueScreen() }
}
