/*
 * Builds a stream of library catalogues from live database queries and a preferences flow. The
 * queries cover episodes, feeds, play queues and episodes whose files are missing. Each event
 * replaces one cached input, and nothing is computed until all five inputs have arrived. The
 * latest inputs then update an on-disk aggregate index, and a snapshot is emitted when the results
 * may have changed. All of this work runs on the default dispatcher.
 */
@file:JvmName("LibraryAggregatesKt")

package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.model.PlayQueue
import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import java.io.File

fun incrementalLibraryCatalogue(database: Realm, preferences: Flow<Pair<Int, List<String>>>): Flow<LibraryCatalogue> = flow {
    val databaseFile = File(database.configuration.path)
    // The second argument joins the database file's canonical path, modification time and size
    // with colons, so it differs whenever any of the three differs.
    val index = LibraryAggregateIndex(File(PodciniApp.appContext.cacheDir, "library-aggregates"),
        buildString {
            append(databaseFile.canonicalPath)
            append(':')
            append(databaseFile.lastModified())
            append(':')
            append(databaseFile.length())
        })
    // ready stays false until the first complete pass, which forces that first emission and is
    // passed inverted to snapshot.
    var ready = false
    var media: ResultsChange<Episode>? = null
    var feeds: List<Feed>? = null
    var lists: List<PlayQueue>? = null
    var details: AggregateEvent.Preferences? = null
    var availability: Map<Long, Set<String>>? = null
    // Only non-directory, externally owned locations tied to an episode are watched, and only
    // changes to available, episodeId or documentId re-run the mapping.
    val availabilityFlow = database.query(LibraryLocation::class, "directory == false AND appOwned == false AND episodeId > 0")
        .asFlow(listOf("available", "episodeId", "documentId")).map { changed ->
            val currentlyMissing = changed.list.query("available == false").find()
            if (currentlyMissing.isEmpty()) emptyMap()
            else currentlyMissing.asSequence().map(LibraryLocation::episodeId).toSet().let { ids ->
                val restored = changed.list.query("available == true AND episodeId IN $0", ids.toList())
                    .find().mapTo(HashSet(), LibraryLocation::episodeId)
                // An episode counts as missing only when none of its locations is available. For
                // example, episode 7 with document A missing and B available is dropped, while
                // episode 8 with A and C both missing maps to {A, C}.
                currentlyMissing.filter { it.episodeId !in restored }.groupBy(LibraryLocation::episodeId,
                    LibraryLocation::documentId).mapValues { entry -> entry.value.toSet() }
            }
        }.distinctUntilChanged().map { AggregateEvent.Availability(it) }
    merge(
        availabilityFlow,
        database.query(Episode::class).asFlow().map { AggregateEvent.Media(it) },
        database.query(Feed::class, "id > 1000").asFlow().map { AggregateEvent.Feeds(it.list.toList()) },
        database.query(PlayQueue::class, "id != $0", 100000L).asFlow().map { AggregateEvent.Lists(it.list.toList()) },
        preferences.distinctUntilChanged().map { AggregateEvent.Preferences(it.first, it.second) },
    ).collect { event ->
        when (event) {
            is AggregateEvent.Media -> media = event.change
            is AggregateEvent.Feeds -> feeds = event.items
            is AggregateEvent.Lists -> lists = event.items
            is AggregateEvent.Availability -> availability = event.missing
            is AggregateEvent.Preferences -> details = event
        }
        // Until every source has delivered once, an event only stores its value and nothing is
        // emitted.
        val currentMedia = media ?: return@collect
        val currentFeeds = feeds ?: return@collect
        val currentLists = lists ?: return@collect
        val currentDetails = details ?: return@collect
        val currentAvailability = availability ?: return@collect
        // The fourth argument is true only when the current event carried new episode results.
        val changed = index.update(currentMedia, currentFeeds, currentDetails.completion, event is AggregateEvent.Media, currentAvailability)
        // Emit on the first pass, on index changes, and on every list, preference or feed event.
        if (!ready || changed || event is AggregateEvent.Lists || event is AggregateEvent.Preferences || event is AggregateEvent.Feeds) {
            emit(index.snapshot(currentFeeds, currentLists, currentDetails.tags, !ready))
        }
        ready = true
    }
}.flowOn(Dispatchers.Default)
