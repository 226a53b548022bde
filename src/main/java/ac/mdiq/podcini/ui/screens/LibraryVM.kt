/*
 * The view model of the library's podcast list: the subscribed feeds, narrowed by the filter
 * chips and ordered by the sort chips, both kept in the SubscriptionsPrefs row; the feeds that the
 * bulk settings change (feedsToSet).
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.SubscriptionsPrefs
import ac.mdiq.podcini.storage.specs.EpisodeFilter.EpisodesFilterGroup
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import ac.mdiq.podcini.storage.specs.Rating

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The feeds the bulk feed settings (setAcceptTinyEpisodes, setAutoDLSoon, …) write to. */
var feedsToSet: List<Feed> = listOf()

class LibraryVM : ViewModel() {
    /** What the feed list follows: when one of these changes, the feeds are queried again. */
    data class FeedsFlowkeys(val volumeId: Long, val volumeOnly: Boolean, val feedsFiltered: Int, val feedsSorted: Int, val showArchived: Boolean)

    /** The tab index and the volume shown: its id, and whether the list keeps to it (else every volume's feeds). */
    val tabVolume = MutableStateFlow(0 to (-1L to false))

    private val prefsRow = realm.writeBlocking { query(SubscriptionsPrefs::class).first().find() ?: copyToRealm(SubscriptionsPrefs()) }

    val subPrefsFlow: StateFlow<SubscriptionsPrefs> =
        realm.query(SubscriptionsPrefs::class).first().asFlow().mapNotNull { it.obj }.stateIn(viewModelScope, SharingStarted.Eagerly, prefsRow)

    /** The Feed predicate of the commented filter, "" for none (CommentedQueryCollector). */
    var commentedQuery by mutableStateOf("")
    /** The Episode predicate of the downloaded filter, "" for none (DownloadedQueryCollector). */
    var downloadedQuery by mutableStateOf("")

    // The filter chips: one per Rating and per play state, in their orders.
    val ratingSort: MutableList<MutableState<Boolean>> = Rating.entries.map { mutableStateOf(false) }.toMutableList()
    val ratingLowerSelected = mutableStateOf(false)
    val ratingAllOrNone = mutableStateOf(true)
    val episodeStateSort: MutableList<MutableState<Boolean>> = EpisodesFilterGroup.PLAY_STATE.properties.map { mutableStateOf(false) }.toMutableList()
    val episodeLowerSelected = mutableStateOf(false)
    val episodeHigherSelected = mutableStateOf(false)
    val episodeAllOrNone = mutableStateOf(true)

    @OptIn(ExperimentalCoroutinesApi::class)
    val feedsFlow: StateFlow<List<Feed>?> = combine(tabVolume, subPrefsFlow) { tabVolume, prefs -> FeedsFlowKeysMapper()(tabVolume, prefs) }
        .distinctUntilChanged()
        .combine(snapshotFlow { commentedQuery to downloadedQuery }) { keys, _ -> keys }
        .flatMapLatest { feedsOf(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        initRatingSortFromPrefs(ratingSort, mutableStateOf(prefsRow), ratingAllOrNone)
        EpisodesFilterGroup.PLAY_STATE.properties.forEachIndexed { i, state -> episodeStateSort[i].value = state.code in prefsRow.playStateCodeSet }
        viewModelScope.launch { CommentedSortIndexFlow(subPrefsFlow).collect(CommentedQueryCollector(this@LibraryVM)) }
        viewModelScope.launch { DownloadedSortIndexFlow(subPrefsFlow).collect(DownloadedQueryCollector(this@LibraryVM)) }
    }

    private fun feedsOf(keys: FeedsFlowkeys): Flow<List<Feed>> {
        val prefs = subPrefsFlow.value
        val args = mutableListOf<Any?>()
        fun arg(value: Any?) = "$" + args.size.also { args.add(value) }
        val conditions = mutableListOf("TRUEPREDICATE")
        if (keys.volumeOnly) conditions += "volumeId == ${arg(keys.volumeId)}"
        if (!keys.showArchived) conditions += "keepUpdated == true"
        val ratings = prefs.ratingCodeSet.mapNotNull { it.toIntOrNull() }
        if (ratings.isNotEmpty() && ratings.size < Rating.entries.size) conditions += "rating IN ${arg(ratings)}"
        if (commentedQuery.isNotEmpty()) conditions += commentedQuery
        // The play state and downloaded filters keep the feeds that have such an episode.
        val states = prefs.playStateCodeSet.toList()
        val episodeConditions = listOfNotNull("playState IN $0".takeIf { states.isNotEmpty() && states.size < episodeStateSort.size },
            downloadedQuery.takeIf { it.isNotEmpty() })
        if (episodeConditions.isNotEmpty())
            conditions += "id IN " + arg(realm.query(Episode::class, episodeConditions.joinToString(" AND "), states).find().mapNotNull { it.feedId }.distinct())
        val query = realm.query(Feed::class, conditions.joinToString(" AND "), *args.toTypedArray())
        return FeedListFlow(FeedsRealmFlowsFirstMapFlow(query.asFlow())).map { sortFeeds(it, prefs) }
    }

    /** Orders by title (sortIndex 0), last update (1) or last played (2); sortDirCode 1 turns the order. */
    private fun sortFeeds(feeds: List<Feed>, prefs: SubscriptionsPrefs): List<Feed> {
        val comparator: Comparator<Feed> = when (prefs.sortIndex) {
            1 -> compareBy { it.lastUpdateTime }
            2 -> compareBy { it.lastPlayed }
            else -> Comparator { a, b -> EpisodeSortOrder.compareToNatural(a.title.orEmpty(), b.title.orEmpty()) }
        }
        return feeds.sortedWith(if (prefs.sortDirCode == 1) comparator.reversed() else comparator)
    }

    /** Stores the sort chips' choice. */
    fun setSort(index: Int, descending: Boolean) = persistSubPrefs { it.sortIndex = index; it.sortDirCode = if (descending) 1 else 0; it.feedsSorted++ }

    /** Stores a commented (or, with [downloaded], a downloaded) filter index; see SubscriptionsPrefs. */
    fun setFilterIndex(index: Int, downloaded: Boolean) = persistSubPrefs { if (downloaded) it.downlaodedSortIndex = index else it.commentedSortIndex = index }

    fun setShowArchived(show: Boolean) = persistSubPrefs { it.showArchived = show }

    /** Applies [edit] to the stored SubscriptionsPrefs row. */
    fun persistSubPrefs(prefs: SubscriptionsPrefs = subPrefsFlow.value, edit: (SubscriptionsPrefs) -> Unit) {
        runOnIOScope { upsert(prefs, edit) }
    }
}

fun libraryScreenSubPrefs(subPrefs: State<SubscriptionsPrefs>): SubscriptionsPrefs = subPrefs.value

fun setAllOrNone(allOrNone: MutableState<Boolean>, value: Boolean) { allOrNone.value = value }
fun isEpisodeLowerSelected(selected: MutableState<Boolean>): Boolean = selected.value
fun isEpisodeHigherSelected(selected: MutableState<Boolean>): Boolean = selected.value
fun isRatingLowerSelected(selected: MutableState<Boolean>): Boolean = selected.value
fun setEpisodeLowerSelected(selected: MutableState<Boolean>, value: Boolean) { selected.value = value }
fun setEpisodeHigherSelected(selected: MutableState<Boolean>, value: Boolean) { selected.value = value }
fun setRatingLowerSelected(selected: MutableState<Boolean>, value: Boolean) { selected.value = value }

/** Stores the play states chosen in [sort] (EpisodesFilterGroup.PLAY_STATE's order) as the feeds' filter. */
fun persistStateSort(sort: MutableList<MutableState<Boolean>>, vm: LibraryVM, feedList: List<Feed>, subPrefs: State<SubscriptionsPrefs>) {
    val codes = EpisodesFilterGroup.PLAY_STATE.properties.filterIndexed { i, _ -> sort[i].value }.map { it.code }
    vm.persistSubPrefs(libraryScreenSubPrefs(subPrefs)) { it.playStateCodeSet.clear(); it.playStateCodeSet.addAll(codes); it.feedsFiltered++ }
}

/** Stores the ratings chosen in [sort] (Rating's order) as the feeds' filter. */
fun persistRatingSort(sort: MutableList<MutableState<Boolean>>, vm: LibraryVM, feedList: List<Feed>, subPrefs: State<SubscriptionsPrefs>) {
    val codes = Rating.entries.filterIndexed { i, _ -> sort[i].value }.map { it.code.toString() }
    vm.persistSubPrefs(libraryScreenSubPrefs(subPrefs)) { it.ratingCodeSet.clear(); it.ratingCodeSet.addAll(codes); it.feedsFiltered++ }
}
