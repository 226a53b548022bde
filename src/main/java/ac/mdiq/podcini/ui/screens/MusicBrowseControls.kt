/*
 * Builds the music section of the library browser: sort options, the switcher between tracks,
 * artists and albums, the tag and playlist shortcuts, track playback and a scroll indicator for
 * track lists. Sort codes stored on a LibraryDestination are normalized so that an ascending code
 * is checked against the descending keys of the option map. Tapping a track either rebuilds the
 * listening queue from the shown list, rotated so that the tapped track comes first, or asks first
 * whether to add to or replace a queue that is tied to a playlist and currently playing. The
 * scroll indicator shows only while the list moves, and its thumb and label follow the first
 * visible track.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.actQueueFlow
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.PlaybackSnapshot
import ac.mdiq.podcini.storage.database.availableLocalLocation
import ac.mdiq.podcini.storage.database.availableRemoteLocation
import ac.mdiq.podcini.storage.database.capturePlaybackSnapshot
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.replaceListeningQueue
import ac.mdiq.podcini.storage.library.RealmLibraryRepository
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.LibraryDestination
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import ac.mdiq.podcini.storage.utils.durationStringAdapt
import ac.mdiq.podcini.ui.compose.LibraryDestinationActions
import ac.mdiq.podcini.ui.compose.QueueSwitchButtons
import ac.mdiq.podcini.ui.compose.ReferenceKey
import ac.mdiq.podcini.ui.compose.librarySectionLabel
import ac.mdiq.podcini.utils.UserError
import ac.mdiq.podcini.utils.localizedString

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Maps each offered sort order, keyed by its descending variant, to its label resource; the
 * track-number order is offered only when the destination has a non-blank album.
 */
internal fun LibraryDestination.musicSortOptions(): Map<EpisodeSortOrder, Int> = buildMap {
    put(EpisodeSortOrder.EPISODE_TITLE_DESC, R.string.title)
    put(EpisodeSortOrder.ARTIST_DESC, R.string.browse_artist)
    put(EpisodeSortOrder.ALBUM_DESC, R.string.media_album)
    put(EpisodeSortOrder.DATE_DESC, R.string.music_release_year)
    put(EpisodeSortOrder.DURATION_DESC, R.string.duration)
    if (album.isNotBlank()) put(EpisodeSortOrder.TRACK_NUMBER_DESC, R.string.track_number)
}

// Sort options are keyed by their descending variant
internal fun LibraryDestination.musicSortOrder(): EpisodeSortOrder {
    // The current order is kept as stored, but it is validated through its even code, so an odd
    // code of 3 is looked up as 4; an order not offered here, such as track number outside an
    // album, falls back to title ascending.
    val current = EpisodeSortOrder.fromCode(sort)
    val base = EpisodeSortOrder.fromCode(if (sort % 2 == 0) sort else sort + 1)
    return if (base in musicSortOptions()) current else EpisodeSortOrder.EPISODE_TITLE_ASC
}

@Composable
internal fun MusicBrowseNavigation(destination: LibraryDestination, change: (LibraryDestination) -> Unit, visit: (LibraryDestination) -> Unit) {
    BoxWithConstraints(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        // Threshold width grows with the font scale but never shrinks below 360dp, so at fontScale
        // 1.3 the shortcuts stay inline only from 468dp upward.
        val shortcutsInline = maxWidth >= 360.dp * LocalDensity.current.fontScale.coerceAtLeast(1f)
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(
                Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each tab switches only the group and copies every other field of the current
                // destination, so section and sort survive the switch.
                listOf(
                    Triple("items", R.string.browse_tracks, R.drawable.baseline_audiotrack_24),
                    Triple("creators", R.string.library_artists, R.drawable.baseline_people_alt_24),
                    Triple("albums", R.string.browse_albums, R.drawable.library_album)
                ).forEach { (group, label, icon) ->
                    val selected = destination.group == group
                    val colors = MaterialTheme.colorScheme
                    // The click lambda is remembered on change, destination and group, so a tab
                    // never calls change with a stale destination.
                    Surface(
                        selected = selected, onClick = remember(change, destination, group) { { change(destination.copy(group = group)) } },
                        modifier = Modifier.weight(1f).fillMaxHeight(), shape = MaterialTheme.shapes.small,
                        color = if (selected) colors.secondaryContainer else colors.surface,
                        contentColor = if (selected) colors.onSecondaryContainer else colors.onSurfaceVariant,
                        border = if (selected) null else BorderStroke(1.dp, colors.outlineVariant),
                        content = { MusicBrowseLabel(stringResource(label), ImageVector.vectorResource(icon)) }
                    )
                }
                // The shortcuts either share the tab row or move to a second row capped at 248dp,
                // never both.
                if (shortcutsInline) MusicBrowseShortcuts(destination, visit)
            }
            // The narrow layout gives the shortcuts their own row below the tabs.
            if (!shortcutsInline) Row(
                Modifier.widthIn(max = 248.dp).fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) { MusicBrowseShortcuts(destination, visit) }
        }
    }
}

@Composable
private fun RowScope.MusicBrowseShortcuts(destination: LibraryDestination, visit: (LibraryDestination) -> Unit) {
    // The tags shortcut keeps the current destination but forces the items group, while the
    // playlists shortcut starts from a fresh destination with only its section set; both are
    // marked as shortcuts.
    listOf("tags", "playlists").forEach { section ->
        val target = if (section == "tags") destination.copy(section = section, group = "items", shortcut = true)
        else LibraryDestination(section = section, shortcut = true)
        // The same label serves as visible text and as the label passed to
        // LibraryDestinationActions.
        val label = stringResource(section.librarySectionLabel())
        // A weight of 1.15 makes each shortcut slightly wider than a group tab, whose weight is 1.
        LibraryDestinationActions(
            target,
            label,
            onClick = remember(target, visit) { { visit(target) } },
            modifier = Modifier.weight(1.15f).fillMaxHeight()
        ) { actions ->
            Surface(
                actions.fillMaxSize(),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceContainerLow,
                contentColor = MaterialTheme.colorScheme.onSurfaceVariant
            ) { MusicBrowseLabel(label, librarySectionIcon(section)) }
        }
    }
}

@Composable
private fun MusicBrowseLabel(label: String, icon: ImageVector) = Column(
    Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 4.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // The icon has no content description because the text below it already names the button.
    Icon(icon, null, Modifier.size(20.dp))
    Text(label, style = MaterialTheme.typography.labelMedium, textAlign = TextAlign.Center)
}

/**
 * Returns the handler for a tapped track and shows QueueSwitchButtons while a choice is pending. A
 * tap replaces playback directly unless the queue is linked to a playlist and the player is on
 * that queue's current entry; then the track and queue are stored in active and the user picks add
 * or replace. Each action clears active first, which closes the prompt before the work starts.
 */
@Composable
internal fun rememberMusicTrackPlayback(
    root: LibraryDestination,
    fullTrackList: List<Episode>?,
    onAdded: suspend () -> Unit
): (Episode) -> Unit {
    val origin = stringResource(R.string.library_music)
    val scope = rememberCoroutineScope()
    // Holds the pending choice; null means no prompt is shown.
    var active by remember { mutableStateOf<MusicPlaybackChoice?>(null) }
    active?.let { choice ->
        val title = choice.track.title?.ifBlank { null } ?: stringResource(R.string.archive_no_title)
        QueueSwitchButtons(
            title = title,
            onDismiss = remember { { active = null } },
            onAdd = remember(scope, choice, onAdded) { {
                active = null
                // Adding runs in the composition's scope and calls onAdded after
                // addMusicTrackToQueue completes its work.
                scope.launch { addMusicTrackToQueue(choice, onAdded) }
            } },
            onReplace = remember(choice, fullTrackList, root, origin) { {
                active = null
                replaceMusicTrackPlayback(fullTrackList, root, origin, choice.track)
            } }
        )
    }
    return remember(fullTrackList, root, origin) {
        { track: Episode ->
            val queue = actQueueFlow.value
            // Only the first theatre's player is checked; it counts as active only with loaded
            // media and a current queue entry equal to the queue's current entry.
            val activeCurrent = theatres[0].mPlayerFlow.value?.let { player ->
                player.curMediaFlow.value != null && player.currentQueueEntryId.value == queue.currentEntryId
            } == true
            // A linkedPlaylistId of -1 marks a queue with no playlist, which is replaced without
            // asking.
            if (queue.linkedPlaylistId == -1L || !activeCurrent) {
                replaceMusicTrackPlayback(fullTrackList, root, origin, track)
            } else active = MusicPlaybackChoice(track, queue)
        }
    }
}

/**
 * Rebuilds the listening queue so that playback starts at the track and then wraps through the
 * rest of the list.
 */
private fun replaceMusicTrackPlayback(
    fullTrackList: List<Episode>?,
    root: LibraryDestination,
    origin: String,
    track: Episode
) {
    playLibraryItem(track) {
        // The shown list is used when it still contains the track; otherwise the first catalogue
        // emission for root is captured instead.
        val snapshot = fullTrackList?.let { capturePlaybackSnapshot(it) }
        val ids = if (snapshot != null && track.id in snapshot.ids) snapshot.ids
        else capturePlaybackSnapshot(RealmLibraryRepository(realm).catalogueEpisodes(root).first()).ids
        val start = ids.indexOf(track.id)
        // A track missing from the list, or with neither a local nor a remote location, is
        // reported to the user and the block is ended through cancellation.
        if (start < 0 || track.availableLocalLocation == null && track.availableRemoteLocation == null) {
            UserError.Playback.report(
                "MusicBrowser",
                localizedString(R.string.music_track_unavailable)
            )
            throw CancellationException("Selected track left the music library")
        }
        // Rotation example: ids a, b, c, d with the track at c gives start 2 and the queue c, d,
        // a, b; start 0 keeps the ids unchanged.
        replaceListeningQueue(
            if (start == 0) PlaybackSnapshot.fromIds(ids)
            else PlaybackSnapshot.fromIds(ids.drop(start) + ids.take(start)),
            track.id,
            origin
        )
    }
}

/**
 * Draws a rail, a thumb and a label bubble over a track list, showing the sort key of the first
 * visible track.
 */
@Composable
internal fun MusicTrackScrollIndicator(
    state: LazyListState,
    tracks: List<Episode>,
    order: EpisodeSortOrder
) {
    var visible by remember { mutableStateOf(false) }
    val scrolling = state.isScrollInProgress
    // The effect restarts whenever scrolling flips, so a new scroll cancels the pending 700ms
    // hide.
    LaunchedEffect(scrolling) {
        if (scrolling) visible = true else {
            delay(700)
            visible = false
        }
    }
    // Nothing is drawn for a list that fits without scrolling.
    if (!visible || !state.canScrollForward && !state.canScrollBackward) return
    // List item n maps to track n minus one, clamped into the track range.
    val first = (state.firstVisibleItemIndex - 1).coerceIn(tracks.indices)
    val reference = ReferenceKey(tracks)
    // The track is looked up again only when the list reference or the index changes.
    val track = remember(reference, first) { tracks[first] }
    val noDate = stringResource(R.string.unknown)
    // Artist, album and title show their first letter, date shows the UTC year, and track number
    // or duration show the value itself; missing or zero values show the unknown string.
    val label = when (order) {
        EpisodeSortOrder.ARTIST_ASC, EpisodeSortOrder.ARTIST_DESC -> track.artist.initial()
        EpisodeSortOrder.ALBUM_ASC, EpisodeSortOrder.ALBUM_DESC -> track.album.initial()
        EpisodeSortOrder.DATE_ASC, EpisodeSortOrder.DATE_DESC -> track.pubDate?.takeIf { it != 0L }
            ?.let { Instant.ofEpochMilli(it).atOffset(ZoneOffset.UTC).year.toString() } ?: noDate
        EpisodeSortOrder.TRACK_NUMBER_ASC, EpisodeSortOrder.TRACK_NUMBER_DESC -> track.trackNumber?.takeIf { it > 0 }?.toString() ?: noDate
        EpisodeSortOrder.DURATION_ASC, EpisodeSortOrder.DURATION_DESC -> track.duration.takeIf { it > 0 }?.let(::durationStringAdapt) ?: noDate
        else -> track.title.initial()
    }
    // The indicator is removed from accessibility semantics, since it only repeats what the list
    // shows.
    BoxWithConstraints(Modifier.fillMaxSize().padding(horizontal = 5.dp, vertical = 4.dp).clearAndSetSemantics {}) {
        val total = state.layoutInfo.totalItemsCount.coerceAtLeast(1)
        val visibleCount = state.layoutInfo.visibleItemsInfo.size.coerceAtLeast(1)
        // The thumb height is the visible share of the items, but at least 24dp or the full height
        // if that is smaller: 10 of 200 items in 600dp gives 30dp.
        val height = (maxHeight * (visibleCount.toFloat() / total)).coerceIn(0.dp, maxHeight).coerceAtLeast(minOf(24.dp, maxHeight))
        // Progress is pinned to 0 or 1 at the ends; in between, index 95 with 200 items and 10
        // visible gives 95/190, or 0.5.
        val progress = when {
            !state.canScrollBackward -> 0f
            !state.canScrollForward -> 1f
            else -> (state.firstVisibleItemIndex.toFloat() / (total - visibleCount).coerceAtLeast(1)).coerceIn(0f, 1f)
        }
        // With the numbers above, the thumb top lands at (600 − 30) × 0.5 = 285dp.
        val offset = (maxHeight - height) * progress
        val rail = MaterialTheme.colorScheme.outlineVariant
        val thumb = MaterialTheme.colorScheme.primary
        // The draw lambda is rebuilt only when the colors or the thumb geometry change.
        val draw = remember<DrawScope.() -> Unit>(rail, thumb, offset, height) { {
            val radius = CornerRadius(size.width / 2f)
            drawRoundRect(rail, cornerRadius = radius)
            drawRoundRect(thumb, topLeft = Offset(0f, offset.toPx()), size = Size(size.width, height.toPx()), cornerRadius = radius)
        } }
        Canvas(Modifier.align(Alignment.TopEnd).fillMaxHeight().width(4.dp), onDraw = draw)
        // The bubble follows the thumb but stops 44dp above the bottom so that it stays inside the
        // box; the end padding keeps it clear of the 4dp rail.
        Surface(
            Modifier.align(Alignment.TopEnd).offset(y = offset.coerceAtMost((maxHeight - 44.dp).coerceAtLeast(0.dp))).padding(end = 9.dp),
            shape = MaterialTheme.shapes.small,
            color = MaterialTheme.colorScheme.inverseSurface,
            contentColor = MaterialTheme.colorScheme.inverseOnSurface
        ) {
            Text(label, Modifier.padding(horizontal = 10.dp, vertical = 6.dp), style = MaterialTheme.typography.labelLarge)
        }
    }
}

/**
 * Trims the string and upper-cases its first character; null or blank input gives "#".
 */
private fun String?.initial() = this?.trim()?.firstOrNull()?.uppercase()?.toString() ?: "#"
