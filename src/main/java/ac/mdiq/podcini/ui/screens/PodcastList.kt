/*
 * The podcast list of the library browser's podcasts section (where the Podcasts destination
 * opens): the subscribed podcasts on a LibraryVM, narrowed by the filter chips and ordered by the
 * sort chips, both kept for the next visit. Tapping a podcast opens its episodes; a long press
 * selects podcasts, whose settings the bulk settings dialog changes.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.specs.EpisodeFilter.EpisodesFilterGroup
import ac.mdiq.podcini.ui.compose.ArchiveEmpty
import ac.mdiq.podcini.ui.compose.LabelSwitch

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.launch

/**
 * Position i is the chip that toggles vm.ratingSort[i], so this order has to match that list.
 */
private val ratingLabels = listOf(R.string.unrated, R.string.good, R.string.favorite, R.string.Super)
/**
 * Position i is the chip that toggles vm.episodeStateSort[i].
 */
private val stateLabels = listOf(R.string.unplayed, R.string.played, R.string.again, R.string.forever)
/**
 * The position is the sortIndex given to vm.setSort and compared with prefs.sortIndex.
 */
private val feedSortLabels = listOf(R.string.title, R.string.last_update, R.string.last_played_date)

/** The podcast list with its filter and sort chips and its selection; [open] shows a podcast's episodes. */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun PodcastList(vm: LibraryVM, open: (Feed) -> Unit) {
    // Null means not loaded yet; the empty placeholder (see the list below) is shown only for a
    // loaded, empty list.
    val feeds by vm.feedsFlow.collectAsStateWithLifecycle()
    // Kept as State rather than a delegated value because the persist and toggle helpers take the
    // State itself.
    val subPrefs = vm.subPrefsFlow.collectAsStateWithLifecycle()
    // rememberSaveable keeps the filter row open across recreation; the selection below uses plain
    // remember and is cleared by it.
    var showFilter by rememberSaveable { mutableStateOf(false) }
    // Holds feed ids; a non-empty list is selection mode: the action row shows, rows get
    // checkboxes, and a tap toggles instead of opening.
    val selected = remember { mutableStateListOf<Long>() }
    var showSettings by remember { mutableStateOf(false) }
    val feedList = feeds.orEmpty()
    val prefs = subPrefs.value
    Column(Modifier.fillMaxSize()) {
        if (selected.isNotEmpty()) Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.archive_selected_count, selected.size.toString()), Modifier.weight(1f))
            // Clearing first keeps ids from appearing twice when some feeds were already selected.
            TextButton({ selected.clear(); selected.addAll(feedList.map { it.id }) }) { Text(stringResource(R.string.archive_select_all)) }
            // feedsToSet has to be filled before showSettings turns true, because
            // FeedsSettingsDialog reads it and draws nothing when it is empty.
            TextButton({ feedsToSet = feedList.filter { it.id in selected }; showSettings = true }) { Text(stringResource(R.string.archive_settings)) }
            TextButton({ selected.clear() }) { Text(stringResource(R.string.cancel_label)) }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // The sort and filter chips scroll with the list.
            item(key = "chips") {
                Column {
                    FlowRow(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilterChip(showFilter, { showFilter = !showFilter }, { Text(stringResource(R.string.archive_filter)) })
                        feedSortLabels.forEachIndexed { index, label ->
                            val isSorted = prefs.sortIndex == index
                            val descending = prefs.sortDirCode == 1
                            // Tapping the sorted chip flips its direction; tapping another chip
                            // sorts by it but keeps the current direction. For example, with title
                            // ascending (sortDirCode 0), tapping title again gives descending,
                            // while tapping last update gives last update ascending.
                            FilterChip(isSorted, { vm.setSort(index, if (isSorted) !descending else descending) },
                                { Text(stringResource(label) + if (!isSorted) "" else if (descending) " ↓" else " ↑") })
                        }
                    }
                    // The filter chips appear only while the Filter chip is on.
                    if (showFilter) FlowRow(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ratingLabels.forEachIndexed { i, label ->
                            FilterChip(vm.ratingSort[i].value, {
                                // The chip is toggled first so that allOrNone and the persisted
                                // sort use its new value.
                                toggleChip(vm.ratingSort, i, vm.ratingAllOrNone)
                                // The current feed list goes along with the changed chips so the
                                // helper works on what is shown.
                                persistRatingSort(vm.ratingSort, vm, feedList, subPrefs)
                            }, { Text(stringResource(label)) })
                        }
                        // The rating lower chip and the state chips around it share their state
                        // with the ratingSort and episodeStateSort lists through the view model.
                        FilterChip(vm.ratingLowerSelected.value, { toggleRatingLowerSort(vm.ratingSort, vm.ratingLowerSelected, vm.ratingAllOrNone, vm, feedList, subPrefs) },
                            { Text(stringResource(R.string.podcasts_rating_lower)) })
                        // All shows as selected only when both the lower and higher chips are on.
                        FilterChip(vm.episodeLowerSelected.value && vm.episodeHigherSelected.value, {
                            selectEpisodeSortAll(EpisodesFilterGroup.PLAY_STATE, vm.episodeStateSort, vm.episodeLowerSelected, vm.episodeHigherSelected,
                                vm.episodeAllOrNone, vm, feedList, subPrefs)
                        }, { Text(stringResource(R.string.ux_rule_all)) })
                        stateLabels.forEachIndexed { i, label ->
                            FilterChip(vm.episodeStateSort[i].value, {
                                // The chip is flipped before the state sort is saved, as with the
                                // rating chips.
                                toggleChip(vm.episodeStateSort, i, vm.episodeAllOrNone)
                                persistStateSort(vm.episodeStateSort, vm, feedList, subPrefs)
                            }, { Text(stringResource(label)) })
                        }
                        // Passes the PLAY_STATE group, the same one the All chip uses.
                        FilterChip(vm.episodeHigherSelected.value, {
                            toggleEpisodeHigherSort(EpisodesFilterGroup.PLAY_STATE, vm.episodeStateSort, vm.episodeHigherSelected, vm.episodeAllOrNone, vm, feedList, subPrefs)
                        }, { Text(stringResource(R.string.podcasts_state_higher)) })
                        // Group 0 is commented and group 1 is downloaded, and each has two chips.
                        // Choice 0 is the positive chip and choice 1 the "not" chip.
                        listOf(R.string.commented to R.string.podcasts_not_commented, R.string.browse_downloaded to R.string.podcasts_not_downloaded)
                            .forEachIndexed { group, labels ->
                                val index = if (group == 0) prefs.commentedSortIndex else prefs.downlaodedSortIndex
                                // Tapping the chip that is already chosen sends -1, which clears
                                // that group's filter. Tapping the other chip selects it. For
                                // example, with commentedSortIndex 0, tapping "commented" sends
                                // -1, while tapping "not commented" sends 1.
                                labels.toList().forEachIndexed { choice, label ->
                                    FilterChip(index == choice, { vm.setFilterIndex(if (index == choice) -1 else choice, downloaded = group == 1) }, { Text(stringResource(label)) })
                                }
                            }
                        // The chip flips the stored flag; what it shows comes back through
                        // subPrefsFlow.
                        FilterChip(prefs.showArchived, { vm.setShowArchived(!prefs.showArchived) }, { Text(stringResource(R.string.browse_archived)) })
                    }
                }
            }
            // feeds being null does not match, so the placeholder waits for the first load.
            if (feeds?.isEmpty() == true) item(key = "empty") { ArchiveEmpty(R.string.search_empty_podcasts, R.string.search_empty_podcasts_body) }
            // The episode count is queried once per feed id while the row stays composed. It is
            // not refreshed when that feed's episodes change.
            items(feedList, key = { it.id }) { feed ->
                val count = remember(feed.id) { realm.query(Episode::class, "feedId == $0", feed.id).find().size }
                // remove returns false when the id was absent, and then it is added, so a single
                // call flips membership.
                val toggle = { if (!selected.remove(feed.id)) selected.add(feed.id) }
                // With nothing selected a tap opens the feed; once any feed is selected a tap,
                // like a long press, toggles it.
                ListItem(headlineContent = { Text(feed.title.orEmpty()) },
                    supportingContent = { Text(pluralStringResource(R.plurals.browse_media_count, count, count)) },
                    leadingContent = if (selected.isEmpty()) null else { { Checkbox(feed.id in selected, { toggle() }) } },
                    modifier = Modifier.combinedClickable(onLongClick = { toggle() }) { if (selected.isEmpty()) open(feed) else toggle() })
            }
        }
    }
    // Closing the dialog also clears the selection, which ends selection mode.
    if (showSettings) FeedsSettingsDialog { showSettings = false; selected.clear() }
}

/** Turns chip [i] of [sort] on or off and notes whether all or none are now on. */
private fun toggleChip(sort: MutableList<MutableState<Boolean>>, i: Int, allOrNone: MutableState<Boolean>) {
    // The chip is flipped before counting, so the count sees the new value.
    sort[i].value = !sort[i].value
    // allOrNone is true when no chip or every chip is on. For example, with four chips, 0 or 4 on
    // gives true and 2 on gives false.
    val countTrue = sort.count { it.value }
    setAllOrNone(allOrNone, countTrue == 0 || countTrue == sort.size)
}

/** The settings that feedsToSet all take, each stored on every one of them as it is changed. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FeedsSettingsDialog(onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    // The starting values are taken from the first feed only, even when the selected feeds differ.
    val first = feedsToSet.firstOrNull() ?: return
    // acceptTiny and enabledSecond stay MutableState objects because their setters take the state;
    // autoDLSoon and autoDelete pass plain values.
    val acceptTiny = remember { mutableStateOf(first.acceptTinyEpisodes) }
    var autoDLSoon by remember { mutableStateOf(first.autoDLSoon) }
    val enabledSecond = remember { mutableStateOf(first.enabledSecondDLEQ) }
    // 0 enqueues new episodes, 2 downloads them, 1 does neither (setAutoDLEQ).
    val autoDLEQIndex = remember { mutableIntStateOf(if (first.autoEnqueue) 0 else if (first.autoDownload) 2 else 1) }
    var autoDelete by remember { mutableStateOf(first.autoDeleteAction) }
    AlertDialog(onDismissRequest = onDismiss, confirmButton = { TextButton(onDismiss) { Text(stringResource(R.string.confirm_label)) } },
        title = { Text(stringResource(R.string.archive_settings)) },
        text = {
            Column {
                // The local state changes first, so the switch moves at once; storing it on the
                // feeds runs in the launched coroutine.
                LabelSwitch(R.string.accept_tiny_episodes, acceptTiny.value) { acceptTiny.value = it; scope.launch { setAcceptTinyEpisodes(acceptTiny) } }
                LabelSwitch(R.string.pref_auto_download_include_soon_title, autoDLSoon) { autoDLSoon = it; scope.launch { setAutoDLSoon(it) } }
                // This lambda does not set enabledSecond itself; it passes the new value and the
                // state to setEnabledSecondDLEQ.
                LabelSwitch(R.string.podcasts_second_dleq, enabledSecond.value) { scope.launch { setEnabledSecondDLEQ(it, enabledSecond) } }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only 0 and 2 have chips. Value 1 (neither) is reached by tapping the chosen
                    // chip again.
                    listOf(0 to R.string.auto_enqueue, 2 to R.string.auto_download).forEach { (index, label) ->
                        FilterChip(autoDLEQIndex.intValue == index, {
                            // From 0, tapping enqueue gives 1 and tapping download gives 2. From
                            // 2, tapping download gives 1.
                            autoDLEQIndex.intValue = if (autoDLEQIndex.intValue == index) 1 else index
                            scope.launch { setAutoDLEQ(autoDLEQIndex) }
                        }, { Text(stringResource(label)) })
                    }
                }
                Text(stringResource(R.string.auto_delete))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Label i is paired with Feed.AutoDeleteAction.entries[i], so this list
                    // follows the enum's declaration order and cannot be longer than entries.
                    listOf(R.string.global, R.string.always, R.string.never).forEachIndexed { i, label ->
                        val action = Feed.AutoDeleteAction.entries[i]
                        // Each chip stores its action at once; the confirm button only closes the
                        // dialog.
                        FilterChip(autoDelete == action, { autoDelete = action; scope.launch { setAutoDeleteAction(action) } }, { Text(stringResource(label)) })
                    }
                }
            }
        })
}
