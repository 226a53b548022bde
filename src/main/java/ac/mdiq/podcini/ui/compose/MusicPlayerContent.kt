/*
 * Renders the music player for one episode and turns vertical drags on it into collapse or dismiss
 * actions. The episode is observed live from the database, so edits and favourite toggles made
 * here show up without the caller passing a new item. Both drag modifiers report the pulled-down
 * distance through the offset setter in LocalMusicPlayerOffset, and both fire their action only
 * when released more than 48 dp down. MusicPlayerContent builds the artwork and the details once,
 * as local composables, and then places them side by side or stacked depending on the window's
 * shape.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.lyrics.LyricsPreview
import ac.mdiq.podcini.lyrics.rememberPreviewTimeline
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.runOnIOScope
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.visibleTags
import ac.mdiq.podcini.storage.specs.Rating
import ac.mdiq.podcini.ui.screens.PSState
import ac.mdiq.podcini.ui.screens.setPsState
import ac.mdiq.podcini.utils.NetworkUtils

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.AsyncImage

import kotlinx.coroutines.flow.map

/**
 * The default setter does nothing, so without a provider the drags still trigger their actions but
 * nothing moves on screen.
 */
val LocalMusicPlayerOffset = staticCompositionLocalOf<(Float) -> Unit> { {} }

/**
 * Returns at once because the write runs on the IO scope; the new rating reaches the screen
 * through the episode flow in MusicPlayerContent.
 */
fun toggleMusicFavourite(item: Episode) {
    runOnIOScope {
        // Any rating at or above GOOD counts as a favourite, so toggling clears it to UNRATED
        // rather than back to the earlier rating; anything lower becomes SUPER.
        upsert(item) { it.setRatingFunction(if (it.rating >= Rating.GOOD.code) Rating.UNRATED else Rating.SUPER) }
    }
}

/**
 * The caller decides the checked state; the new value from the toggle is ignored and only onToggle
 * is called.
 */
@Composable
fun MusicFavouriteButton(checked: Boolean, onToggle: () -> Unit) {
    IconToggleButton(
        checked = checked,
        onCheckedChange = { onToggle() }) {
        Icon(
            imageVector = if (checked) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
            contentDescription = stringResource(if (checked) R.string.episode_unfavourite else R.string.episode_favourite)
        )
    }
}

/**
 * With expanding false the player follows the finger and snaps back on a short drag; with
 * expanding true nothing moves and only a long enough downward drag counts.
 */
fun Modifier.musicPlayerDrag(expanding: Boolean, onPullDown: (() -> Unit)? = null, onChange: () -> Unit): Modifier = composed {
    // Holds the signed distance dragged since the gesture started and is cleared on both start and
    // stop.
    var dy by remember { mutableFloatStateOf(0f) }
    val thresholdPx = with(LocalDensity.current) { 48.dp.toPx() }
    val setOffset = LocalMusicPlayerOffset.current
    val state = rememberDraggableState { delta ->
        dy += delta
        // Clamping keeps the player from rising above its resting place: 30 px down then 50 px up
        // gives dy = -20 but offset 0.
        if (!expanding) setOffset(dy.coerceAtLeast(0f))
    }
    // With a density of 2.5 the threshold is 120 px, so releasing at dy = 100 resets the offset to
    // 0 and releasing at dy = 130 calls onChange.
    draggable(
        state = state, orientation = Orientation.Vertical,
        onDragStarted = { dy = 0f },
        onDragStopped = {
            if (expanding) { if (dy > thresholdPx) { onChange(); if (onPullDown != null) onPullDown() } }
            else { if (dy > thresholdPx) onChange() else setOffset(0f) }
            dy = 0f
        })
}

/* Lets the content scroll first and turns a further downward overscroll into a dismiss drag:
 * released past the threshold it dismisses, otherwise the offset snaps back. */
fun Modifier.swipeDownToDismiss(onDismiss: () -> Unit): Modifier = composed {
    // The threshold is computed from the current density, so the connection below is rebuilt only
    // when that value changes.
    val density = LocalDensity.current
    val thresholdPx = with(density) { 48.dp.toPx() }
    val setOffset = LocalMusicPlayerOffset.current
    // The connection is remembered only by threshold, so these holders let it call the latest
    // setter and callback without being recreated, which would also lose dragDy in the middle of a
    // gesture.
    val currentSetOffset = rememberUpdatedState(setOffset)
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    val connection = remember(thresholdPx) {
        object : NestedScrollConnection {
            /**
             * How far overscroll has pulled the player down; it is above zero only while a dismiss
             * drag is in progress.
             */
            private var dragDy = 0f
            /**
             * While the player is pulled down, upward scroll first lifts it back before the
             * content scrolls: with dragDy = 30 and available.y = -50 the offset returns to 0, 30
             * px are consumed and the remaining 20 scroll the content.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (dragDy > 0f && available.y < 0f) {
                    val up = minOf(dragDy, -available.y)
                    dragDy -= up
                    currentSetOffset.value(dragDy)
                    return Offset(0f, -up)
                }
                return Offset.Zero
            }
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Only leftover downward scroll from the user's finger counts, which happens once
                // the content is already at its top; fling leftovers are left alone and do not
                // pull the player.
                if (source == NestedScrollSource.UserInput && available.y > 0f) {
                    dragDy += available.y
                    currentSetOffset.value(dragDy)
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }
            /**
             * On release the accumulated pull alone decides the outcome: past the threshold it
             * dismisses, otherwise the offset snaps back, and either way the pull is reset.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                if (dragDy > 0f) {
                    if (dragDy > thresholdPx) currentOnDismiss.value()
                    else currentSetOffset.value(0f)
                    dragDy = 0f
                }
                return Velocity.Zero
            }
        }
    }
    // The nested scroll connection handles drags that start on scrollable content, while the
    // draggable handles drags on the rest; both share the same offset and dismiss action.
    nestedScroll(connection).musicPlayerDrag(expanding = false, onChange = onDismiss)
}

/** Music player: the cover with the optionally overlaid synced lyrics, then the song details, seek bar,
 *  transport, queue controls and tags. On wide landscape windows the cover sits beside the controls,
 *  otherwise above them. [embedded] drops the drag-to-collapse handle. */
@Composable
fun MusicPlayerContent(item: Episode, playerId: Int, onLyrics: () -> Unit, onQueue: () -> Unit, embedded: Boolean,
                       onEditSong: (Long) -> Unit) {
    // The query is keyed by item.id, so a new flow starts for each episode; the mapped object is
    // null when the episode no longer exists in the database.
    val storedItem by remember(item.id) { realm.query(Episode::class, "id == $0", item.id).first().asFlow().map { it.obj } }
        .collectAsStateWithLifecycle(initialValue = item)
    // Falls back to the passed item while the database copy is missing.
    val liveItem = storedItem ?: item

    // Saved per episode so the dialog survives recreation; null means no dialog is shown, and
    // closing the dialog resets it to null.
    var tagEditor by rememberSaveable(item.id) { mutableStateOf<PlayerTagEditor?>(null) }
    tagEditor?.let { editor -> MediaTagsDialog(listOf(item.id), editor == PlayerTagEditor.Assigned) { tagEditor = null } }

    val player by theatres[playerId].mPlayerFlow.collectAsStateWithLifecycle()
    // Controls state provided by an enclosing screen wins; otherwise this player keeps its own.
    val controls = LocalPlayerControls.current ?: rememberPlayerControlsState()
    val lyrics = rememberPreviewTimeline(liveItem)

    // Children are drawn in order, so the headphones placeholder sits under the cover image, and
    // the lyrics and buttons sit on top of both.
    val artworkContent: @Composable (Modifier, Dp) -> Unit = { modifier, artSize ->
        Box(
            modifier.height(artSize).clip(MaterialTheme.shapes.extraLarge).background(MaterialTheme.colorScheme.secondaryContainer),
            contentAlignment = Alignment.Center) {
            Icon(imageVector = ImageVector.vectorResource(R.drawable.archive_headphones), contentDescription = null,
                modifier = Modifier.size(72.dp), tint = MaterialTheme.colorScheme.onSecondaryContainer)
            if (LocalShowMediaCovers.current)
                AsyncImage(model = liveItem.imageLocation(), contentDescription = null, imageLoader = NetworkUtils.imageLoader,
                    modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop)
            // The lyrics overlay and its toggle appear only when the timeline has lines; the
            // button that opens lyrics is always shown.
            if (lyrics.lines.isNotEmpty()) {
                if (controls.showMusicLyrics)
                    LyricsPreview(item = liveItem, player = player, modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.8f), caption = true, timeline = lyrics, onOpen = onLyrics)
                /* Lyrics are overlaid on the cover only while this toggle is on. */
                val showLyricsIcon = if (controls.showMusicLyrics) R.drawable.ic_player_lyrics else R.drawable.ic_player_lyrics_off
                IconToggleButton(
                    checked = controls.showMusicLyrics, onCheckedChange = remember(controls) { MusicPlayerCoverLyricsToggle(controls) },
                    modifier = Modifier.align(Alignment.TopStart).padding(4.dp),
                    colors = IconButtonDefaults.iconToggleButtonColors(
                        containerColor = Color.Black.copy(alpha = 0.65f), contentColor = Color.White,
                        checkedContainerColor = Color.White.copy(alpha = 0.92f), checkedContentColor = Color.Black)) {
                    Icon(imageVector = ImageVector.vectorResource(showLyricsIcon),
                        contentDescription = stringResource(if (controls.showMusicLyrics) R.string.player_hide_lyrics else R.string.player_show_lyrics))
                }
            }
            IconButton(onClick = onLyrics, modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
                colors = IconButtonDefaults.iconButtonColors(containerColor = Color.Black.copy(alpha = 0.6f), contentColor = Color.White)) {
                Icon(imageVector = ImageVector.vectorResource(R.drawable.media_toolbar_play_pause_icon), contentDescription = null, modifier = Modifier.size(30.dp))
            }
        }
    }

    // Unless embedded, the title row also works as a drag handle: releasing it more than 48 dp
    // down sets the sheet to partially expanded.
    val metaText: @Composable () -> Unit = {
        Row(Modifier.fillMaxWidth().then(if (embedded) Modifier else Modifier.musicPlayerDrag(false, onChange = { setPsState(PSState.PartiallyExpanded) })).padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f).padding(end = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = liveItem.title ?: stringResource(R.string.archive_no_title), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall,
                    maxLines = 2, overflow = TextOverflow.Ellipsis)
                // A blank artist falls back to the album artist.
                val artist = liveItem.artist.ifBlank { liveItem.albumArtist }
                /* Artist · album below the title, leaving out blank parts. */
                val subtitle = listOf(artist, liveItem.album).filter { it.isNotBlank() }.joinToString(" · ")
                if (subtitle.isNotEmpty()) Text(text = subtitle, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            // Editing is offered only when the database copy was found, so the id refers to a
            // stored episode.
            if (storedItem != null) { EditSongDetailsButton { onEditSong(liveItem.id) }; Spacer(Modifier.width(8.dp)) }
            // Uses the same GOOD threshold as the toggle, so the heart matches what a tap will
            // clear.
            MusicFavouriteButton(checked = liveItem.rating >= Rating.GOOD.code, onToggle = { toggleMusicFavourite(liveItem) })
        }
        ArchiveSeekBar(playerId)
        CurrentItemTransport(playerId, false, true)
        Spacer(Modifier.height(12.dp))
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Browse opens the tag dialog for browsing, while tapping an assigned tag below opens
            // it in assigned mode.
            TextButton(onClick = { tagEditor = PlayerTagEditor.Browse }) { Text(stringResource(R.string.rename_tag_tag)) }
            Spacer(Modifier.weight(1f))
            ListeningModeControls(false, playerId)
            IconButton(onClick = onQueue) { Icon(imageVector = ImageVector.vectorResource(R.drawable.queue), contentDescription = stringResource(R.string.queue_label)) }
        }
        val colors = rememberTagColors()
        FlowRow(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keying by tag keeps each chip's identity when tags are added or removed.
            for (tag in visibleTags(liveItem.tags)) key(tag) {
                ColoredTagChip(tag, colors, { tagEditor = PlayerTagEditor.Assigned }, false)
            }
        }
    }

    // Side by side on wide landscape windows, otherwise stacked in a bounded scrolling column.
    BoxWithConstraints(Modifier.fillMaxSize().padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        // Side by side only when the window is at least 580 dp wide and wider than it is tall.
        if (maxWidth >= 580.dp && maxHeight < maxWidth) {
            // For example, on an 800 x 400 dp window the cover is min(388, 400) = 388 dp.
            val artworkSize = minOf(maxWidth / 2 - 12.dp, maxHeight)
            Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
                    artworkContent(Modifier.width(artworkSize), artworkSize)
                }
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                    ArchivePlayerChoices()
                    metaText()
                }
            }
        } else {
            // About 256 dp of height is left for the controls: on 400 x 800 dp the cover is
            // min(400, 544, 520) = 400 dp, and on 360 x 380 dp the cover is min(360, 172, 520) =
            // 172 dp, the floor size.
            val artworkSize = minOf(maxWidth, (maxHeight - 256.dp).coerceAtLeast(172.dp), 520.dp)
            // Scrolling keeps the controls reachable when the 172 dp floor plus the controls are
            // taller than the window.
            Column(Modifier.widthIn(max = 540.dp).fillMaxHeight().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally) {
                ArchivePlayerChoices()
                artworkContent(Modifier.width(artworkSize), artworkSize)
                Column(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { metaText() }
            }
        }
    }
}
