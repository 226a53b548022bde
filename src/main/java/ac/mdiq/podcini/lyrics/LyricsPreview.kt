/*
 * Turns an episode's stored lyrics into a timeline and shows it as a list that tracks playback.
 * rememberPreviewTimeline watches the repository for changes to the episode's song while the
 * screen is started. On each change it runs a local-only lookup and puts the chosen lyrics into
 * state. LyricsPreview reads the playback position, maps it to a cue in that timeline, and passes
 * the cue to FollowLyricLine, which keeps the current line in view while follow is on. Each view
 * is drawn either as a caption over a dark translucent background or as a plain panel.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.MediaPlayerBase
import ac.mdiq.podcini.storage.model.Episode
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lyrics
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.util.concurrent.CancellationException

/** Remembers the resolved lyric timeline for an episode, reloading it whenever its stored lyrics change. */
@Composable
fun rememberPreviewTimeline(item: Episode): LyricTimeline {
    // Song is rebuilt only when one of these fields changes, so changes to other episode fields do
    // not restart the effect keyed on it.
    val song = remember(
        item.id,
        item.title,
        item.artist,
        item.albumArtist,
        item.album,
        item.duration,
        item.fileUrl
    ) { Song(item) }
    val owner = LocalLifecycleOwner.current
    // Keyed on song, so a different episode starts from null and never shows the previous
    // episode's lyrics.
    var lyrics by remember(song) { mutableStateOf<Lyrics?>(null) }
    LaunchedEffect(song, owner) {
        // Collection stops when the lifecycle drops below STARTED and starts a fresh subscription
        // when it returns.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Only obtaining the change flow runs on IO. The map reduces every row to six source
            // fields, so distinctUntilChanged skips emissions in which none of those fields
            // changed in any row.
            withContext(Dispatchers.IO) { LyricsRepository.lyricsChanges(song) }
                .map { state ->
                    state.list.map { row ->
                        listOf(
                            row.manual,
                            row.cache,
                            row.query,
                            row.downloaded,
                            row.localLyrics,
                            row.localLocation
                        )
                    }
                }
                .distinctUntilChanged()
                .collectLatest {
                    // collectLatest cancels a lookup that is still running when a newer change
                    // arrives, so only the newest state sets lyrics.
                    try {
                        // With online false, the lookup stays with what is already available.
                        // Each intermediate selection is written on the main thread, so a partial
                        // result shows before the final one replaces it.
                        val result = LyricsRepository.lookup(
                            song = song,
                            online = false,
                            progress = { intermediate ->
                                withContext(Dispatchers.Main.immediate) {
                                    lyrics = intermediate.selected
                                }
                            }
                        )
                        lyrics = result.selected
                    } catch (error: CancellationException) {
                        // Cancellation is rethrown so collectLatest and lifecycle stops can end
                        // the lookup instead of it being treated as a failure.
                        throw error
                    } catch (_: Exception) {
                        // Any other failure clears the lyrics, which gives an empty timeline.
                        lyrics = null
                    }
                }
        }
    }
    // The timeline is rebuilt only when the line list changes; null lyrics become an empty
    // timeline.
    return remember(lyrics?.lines) { LyricTimeline(lyrics?.lines ?: emptyList()) }
}

/** A live lyrics view that follows playback and highlights the current line. */
@Composable
fun LyricsPreview(item: Episode, player: MediaPlayerBase?, modifier: Modifier = Modifier, emptyContent: (@Composable () -> Unit)? = null,
                  caption: Boolean = false, timeline: LyricTimeline = rememberPreviewTimeline(item), onOpen: () -> Unit) {
    // Keying on item.id gives each episode its own scroll state.
    val list = key(item.id) { rememberLazyListState() }
    val playback = lyricPosition(player, item.id, timeline = timeline, showTimeAndWords = false)
    var follow by rememberLyricFollow(list, item.id, playback.seekRevision)
    val position = playback.position
    // derivedStateOf recomputes on each position change but only notifies readers when the
    // resulting cue differs.
    val cue by remember(timeline, position) { derivedStateOf { timeline.cueAt(position.intValue) } }
    val openLabel = stringResource(R.string.player_open_lyrics)
    // Caption mode with no lines draws nothing at all: no background, no follow button.
    if (caption && timeline.lines.isEmpty()) return
    // An anchor of -1 is passed when the position falls on no cue. Speed falls back to 1 when
    // there is no player.
    FollowLyricLine(list, timeline, cue?.anchor ?: -1, position,
        follow, playback.seekRevision, player?.playbackSpeed ?: 1f)
    BoxWithConstraints(if (caption) modifier.background(Color(0xC221172B)) else modifier) {
        // With no lines and an emptyContent slot, the whole area becomes a single target that
        // opens the lyrics.
        if (timeline.lines.isEmpty() && emptyContent != null) {
            Box(
                Modifier
                    .fillMaxSize()
                    .clickable(onClickLabel = openLabel, role = Role.Button, onClick = onOpen),
                contentAlignment = Alignment.Center) { emptyContent() }
        } else {
            // Timed lyrics get bottom padding of the viewport height minus the top padding, so the
            // last line can still scroll up to the top. For example, a 300dp caption gives 288dp.
            // coerceAtLeast stops a viewport shorter than the top padding from giving negative
            // padding.
            val padding = if (caption) {
                PaddingValues(start = 14.dp, top = 12.dp, end = 14.dp,
                    bottom = if (timeline.hasTiming) (maxHeight - 12.dp).coerceAtLeast(0.dp) else 12.dp)
            } else PaddingValues(start = 20.dp, top = 24.dp, end = 20.dp,
                bottom = if (timeline.hasTiming) (maxHeight - 24.dp).coerceAtLeast(0.dp) else 24.dp)
            LazyColumn(
                Modifier.fillMaxSize(),
                list,
                padding,
                verticalArrangement = Arrangement.spacedBy(if (caption) 8.dp else 12.dp)
            ) {
                // Only the line at cue.highlighted is marked and flagged as selected for
                // accessibility.
                items(timeline.lines.size) { index ->
                    val highlighted = cue != null && index == cue!!.highlighted
                    // Every line opens the full lyrics. Untimed lyrics draw every line in the
                    // primary colour, since no line is ever current.
                    Text(
                        timeline.lines[index].text,
                        Modifier
                            .clickable(
                                onClickLabel = openLabel,
                                role = Role.Button,
                                onClick = onOpen,
                            )
                            .then(if (caption) Modifier.fillMaxWidth() else Modifier.heightIn(min = 48.dp))
                            .lyricMarker(highlighted, if (caption) Color.White else MaterialTheme.colorScheme.onSurface)
                            .padding(horizontal = 8.dp)
                            .wrapContentHeight(Alignment.CenterVertically)
                            .semantics { if (highlighted) selected = true },
                        color = if (caption) if (highlighted || !timeline.hasTiming) Color.White
                            else Color(0xFFEEE5F2) else if (highlighted || !timeline.hasTiming)
                            MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Medium,
                        textAlign = if (caption) TextAlign.Center else TextAlign.Start
                    )
                }
            }
        }
        // Offer a way back to auto-follow once the user scrolled away from the current line
        if (!follow && timeline.hasTiming) {
            // Setting follow back to true hides this button and lets FollowLyricLine resume
            // scrolling.
            FilledTonalButton({ follow = true }, Modifier.align(Alignment.BottomCenter).padding(12.dp)) {
                Icon(Icons.Outlined.Lyrics, null)
            }
        }
    }
}
