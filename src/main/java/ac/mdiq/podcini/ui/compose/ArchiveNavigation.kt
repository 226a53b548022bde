/*
 * Renders the archive's primary navigation as a vertical rail or a horizontal bar of tabs, ordered
 * by the saved drawer order. ArchiveNavigation decodes browse preferences from the app preference
 * flow and keeps a local order state. Tab gestures rewrite that state immediately, and
 * editBrowsePreferences later persists it. A tab can be activated by tap, key or accessibility
 * click. It can be reordered by long-press dragging, the long-press menu or accessibility custom
 * actions, and every reorder goes through moveItem. Drag hit-testing compares the pointer against
 * tab bounds recorded at layout time.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.storage.database.appPrefsFlow
import ac.mdiq.podcini.storage.database.updateLibraryPreferences
import ac.mdiq.podcini.storage.model.LibraryBrowsePreferences
import ac.mdiq.podcini.storage.model.decodeBrowsePreferences
import ac.mdiq.podcini.storage.model.drawerOrder
import ac.mdiq.podcini.ui.screens.Listen
import ac.mdiq.podcini.ui.screens.Music
import ac.mdiq.podcini.ui.screens.Podcasts
import ac.mdiq.podcini.ui.screens.Search
import ac.mdiq.podcini.ui.screens.primaryDestination
import ac.mdiq.podcini.ui.screens.selectPrimary
import ac.mdiq.podcini.utils.UserError

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ArchiveNavigation(rail: Boolean) {
    val prefs by appPrefsFlow!!.collectAsStateWithLifecycle()
    // Decoding is keyed on the raw stored value, so it only runs again when that value changes.
    val preferences = remember(prefs.libraryBrowsePreferences) { decodeBrowsePreferences(prefs.libraryBrowsePreferences) }
    // Local copy of the order that drags and menu moves edit at once; it is seeded from
    // preferences and re-synced by the effect below whenever the decoded preferences change.
    val order = remember { mutableStateOf(drawerOrder(preferences)) }
    LaunchedEffect(preferences) { order.value = drawerOrder(preferences) }
    // Id of the tab whose reorder menu is open, or null when no menu is shown; holding a single id
    // means at most one menu is open at a time.
    val menuFor = remember { mutableStateOf<String?>(null) }
    val draggingId = remember { mutableStateOf<String?>(null) }
    // Root-coordinate bounds of each tab by id, filled on every layout pass. It is a plain map
    // rather than state, so updating it during layout does not trigger recomposition.
    val positions = remember { mutableMapOf<String, Rect>() }
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    val playerControls = LocalPlayerControls.current
    val currentPrimary = primaryDestination()
    // The rail is a fixed 120dp column spanning the full height; the bar spans the full width and
    // sizes its tabs from the measured maxWidth.
    val container = if (rail) {
        Modifier
            .width(120.dp)
            .fillMaxHeight()
    } else {
        Modifier.fillMaxWidth()
    }
    BoxWithConstraints(
        container
            .background(MaterialTheme.colorScheme.surfaceContainerLow),
    ) {
        @Composable fun Item(id: String) {
            // Maps a tab id to its screen, label and icon; any id not matched here falls back to
            // the Listen tab.
            val (destination, stringRes, iconRes) = when (id) {
                "search" -> Triple(Search, R.string.archive_search, R.drawable.ic_search)
                "music" -> Triple(Music, R.string.library_music, R.drawable.library_album)
                "podcasts" -> Triple(Podcasts, R.string.library_podcasts, R.drawable.ic_podcast)
                else -> Triple(Listen, R.string.archive_listen, R.drawable.archive_headphones)
            }
            val label = stringResource(stringRes)
            val icon = ImageVector.vectorResource(iconRes)
            val selected = currentPrimary == destination
            val dragging = draggingId.value == id
            // Shared by tap, key and accessibility activation. For Listen, the dismissed player is
            // restored before the destination is selected.
            val activate = {
                if (destination == Listen) playerControls?.restoreDismissedPlayer()
                selectPrimary(destination, userInitiated = true)
            }
            val reorderLabel = stringResource(R.string.navigation_reorder_tab, label)
            val moveEarlier = stringResource(R.string.navigation_move_earlier)
            val moveLater = stringResource(R.string.navigation_move_later)
            val index = order.value.indexOf(id)
            // Keeps only the directions that have a neighbour. With four tabs, the first gets only
            // the later move (index 0 + 1 = 1) and the last only the earlier one (3 - 1 = 2),
            // because -1 and 4 fall outside the indices.
            val moves = listOf(-1 to moveEarlier, 1 to moveLater).filter { (direction, _) ->
                val targetIndex = index + direction
                targetIndex in order.value.indices
            }

            // Moves this tab one slot in the given direction and persists the new order.
            fun shift(direction: Int): Boolean {
                // Looks the index up again at call time rather than using the composed index, since the
                // order may have changed since composition. Returns false at either end, which is
                // also the result an accessibility action reports.
                val target = order.value.getOrNull(order.value.indexOf(id) + direction) ?: return false
                moveItem(order, id, target)
                // Captures the list before launching, so the coroutine persists exactly this order
                // even if the state changes again.
                val result = order.value
                editBrowsePreferences(scope) { it.copy(drawerOrder = result) }
                return true
            }

            @Composable
            fun Indicator() {
                Box(
                    Modifier
                        .widthIn(max = 64.dp)
                        .fillMaxWidth()
                        .height(32.dp)
                        .background(
                            if (selected) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.surfaceContainerLow,
                            RoundedCornerShape(16.dp),
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        icon,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (selected) MaterialTheme.colorScheme.onPrimary
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // Bar tabs split the available width equally, for example 400dp across four tabs gives
            // 100dp each; rail tabs are 112dp inside the 120dp rail.
            val itemWidth = if (rail) 112.dp else maxWidth / order.value.size
            Box(
                modifier = Modifier
                    .width(itemWidth)
                    .onGloballyPositioned { positions[id] = it.boundsInRoot() },
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 72.dp)
                        .background(
                            if (dragging) MaterialTheme.colorScheme.secondaryContainer
                            else MaterialTheme.colorScheme.surfaceContainerLow
                        )
                        .pointerInput(id, rail) {
                            // Tap opens the tab; a long press starts dragging it over the other tabs,
                            // a long press without movement opens the reorder menu.
                            awaitEachGesture {
                                archiveNavigationGesture(haptic, positions, id, { activate() }, draggingId, menuFor, order, scope)
                            }
                        }
                        .onKeyEvent { event ->
                            val activates = event.type == KeyEventType.KeyUp &&
                                    (event.key == Key.Enter || event.key == Key.DirectionCenter ||
                                            event.key == Key.Spacebar)
                            // Only key-up of Enter, D-pad centre or Space activates, and only
                            // those events are reported as handled so other keys keep propagating.
                            if (activates) activate()
                            activates
                    }
                    .focusable()
                        .semantics(mergeDescendants = true) {
                        onClick { activate(); true }
                        role = Role.Tab
                        this.selected = selected
                        contentDescription = label
                        onLongClick(reorderLabel) { menuFor.value = id; true }
                        customActions = moves.map { (direction, accessibilityLabel) ->
                            CustomAccessibilityAction(accessibilityLabel) { shift(direction) }
                        }
                        }
                        .padding(horizontal = 4.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Indicator()
                    Text(
                        label,
                        Modifier
                            .padding(top = 4.dp)
                            .clearAndSetSemantics {},
                        color = if (selected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Only the tab whose id matches menuFor shows its menu, and dismissing clears the
                // id. The items are the same filtered moves, so no impossible direction is
                // offered.
                DropdownMenu(menuFor.value == id, { menuFor.value = null }) {
                    moves.forEach { (direction, accessibilityLabel) ->
                        DropdownMenuItem(
                            text = { Text(accessibilityLabel) },
                            onClick = {
                                menuFor.value = null
                                shift(direction)
                            },
                        )
                    }
                }
            }
        }
        // One scroll state serves whichever layout is shown: vertical for the rail, horizontal for
        // the bar.
        val scrollState = rememberScrollState()
        if (rail) {
            // The rail pads for all safe-drawing insets, while the bar pads only for the
            // navigation bars.
            Column(
                Modifier
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .verticalScroll(scrollState)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) { order.value.forEach { key(it) { Item(it) } } }
        } else {
            Row(
                Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) { order.value.forEach { key(it) { Item(it) } } }
        }
    }
}

/**
 * Moves sourceId into targetId's current index. For [a,b,c,d], moving a onto c gives target index
 * 2 and [b,c,d] after removal, then [b,c,a,d]; moving d onto b gives [a,d,b,c].
 */
internal fun moveItem(order: MutableState<List<String>>, sourceId: String, targetId: String) {
    val next = order.value.toMutableList()
    val targetIndex = next.indexOf(targetId)
    // Leaves the order unchanged when both ids are the same or either id is missing, so a stale id
    // cannot corrupt the list.
    if (sourceId == targetId || targetIndex < 0 || !next.remove(sourceId)) return
    next.add(targetIndex, sourceId)
    order.value = next
}

/**
 * Persists a preference edit on the given composition scope without blocking the UI.
 */
internal fun editBrowsePreferences(
    scope: CoroutineScope,
    update: (LibraryBrowsePreferences) -> LibraryBrowsePreferences,
) {
    scope.launch {
        try { updateLibraryPreferences(update) }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { UserError.Save.report("Drawer", e) }
    }
}
