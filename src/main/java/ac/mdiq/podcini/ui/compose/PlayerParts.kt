/*
 * The small parts the player views (CurrentItemPlayer, ListeningPlayerToolbar, MusicPlayerContent,
 * PlayerReadingPreview) share: the card sizes, the panel colours, the position of a player, the
 * choice between the two players, the seek bar, starting an episode in a slot, the shuffle and
 * repeat actions of the listening controls, and the tag chips.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import ac.mdiq.podcini.playback.MediaPlayerBase
import ac.mdiq.podcini.playback.PlaybackStarter
import ac.mdiq.podcini.playback.theatres
import ac.mdiq.podcini.storage.model.ListeningRepeatMode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.libraryTagPath
import ac.mdiq.podcini.storage.model.visibleTags
import ac.mdiq.podcini.storage.utils.durationStringAdapt
import ac.mdiq.podcini.ui.screens.applyRepeatMode
import ac.mdiq.podcini.ui.screens.shuffleQueue

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.MutableStateFlow

/** The layouts of CurrentItemPlayer: Medium is the compact one. */
enum class CurrentItemPlayerSize { Medium, Large }

/** The player panel's surface and its content, and the main control on it. */
val playbackPanelColor: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.secondaryContainer
val onPlaybackPanelColor: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onSecondaryContainer
val playbackControlColor: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.primary
val onPlaybackControlColor: Color
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.onPrimary

/** Whether the music player shows media covers; true unless a screen provides otherwise. */
val LocalShowMediaCovers = staticCompositionLocalOf { true }

/** The position of [player] in milliseconds, 0 without a player. */
@Composable
fun playbackPosition(player: MediaPlayerBase?): Int {
    val none = remember { MutableStateFlow(0) }
    return (player?.curPositionFlow ?: none).collectAsStateWithLifecycle().value
}

/** The choice between the two players, shown once the second theatre has a player. */
@Composable
fun ArchivePlayerChoices() {
    val second by theatres[1].mPlayerFlow.collectAsStateWithLifecycle()
    if (second != null) SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth(), content = segmentedButtons)
}

/** A slider over the current episode of theatre [playerId]; releasing it seeks there. */
@Composable
fun ArchiveSeekBar(playerId: Int, showDuration: Boolean = false) {
    val player by theatres[playerId].mPlayerFlow.collectAsStateWithLifecycle()
    val position = playbackPosition(player)
    val duration = player?.curMediaFlow?.collectAsStateWithLifecycle()?.value?.duration ?: 0
    // While the thumb is dragged it shows where the drag is, not the playing position.
    var dragged by remember { mutableStateOf<Float?>(null) }
    val description = stringResource(R.string.listening_player_time, durationStringAdapt(position), durationStringAdapt(duration))
    Column(Modifier.fillMaxWidth()) {
        Slider(
            value = dragged ?: (position.toFloat() / duration.coerceAtLeast(1)).coerceIn(0f, 1f),
            onValueChange = { dragged = it },
            onValueChangeFinished = {
                dragged?.let { player?.seekTo((it * duration).toInt()) }
                dragged = null
            },
            enabled = player != null && duration > 0,
            modifier = Modifier.fillMaxWidth().semantics { contentDescription = description }
        )
        if (showDuration) Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(durationStringAdapt(position), style = MaterialTheme.typography.labelSmall)
            Text(durationStringAdapt(duration), style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * Plays [episode] in theatre [playerId]: the loaded episode plays on (also as a retry after a
 * failure), another one starts where it was left off.
 */
fun startArchivePlayback(episode: ac.mdiq.podcini.storage.model.Episode, player: MediaPlayerBase?, playerId: Int) {
    if (player == null || playerId == 0) PlaybackStarter(episode).start()
    else player.start(episode, -1, true, null, false)
}

/** The shuffle toggle of the listening controls: shuffles the listening queue, or puts its order back. */
suspend fun listeningModeControlsAction() = shuffleQueue()

/** The repeat toggle of the listening controls: stores [mode] in [queue] and [player]. */
suspend fun listeningModeSwitch(player: MediaPlayerBase, mode: ListeningRepeatMode, queue: PlayQueue) =
    applyRepeatMode(player, mode, mutableStateOf(queue), mutableStateOf(true))

/** The names tag paths are shown by: their last part, each tag once. */
fun tagLabels(tags: Collection<String>): List<String> =
    visibleTags(tags).map { libraryTagPath(it).substringAfterLast('/') }.filter { it.isNotBlank() }

/** Chip colours, one per top-level tag kind (e.g. "genre"), from the theme. */
class TagColors(private val palette: List<Color>) {
    fun of(tag: String): Color = palette[Math.floorMod(libraryTagPath(tag).substringBefore('/').hashCode(), palette.size)]
}

@Composable
fun rememberTagColors(): TagColors {
    val scheme = MaterialTheme.colorScheme
    return remember(scheme) { TagColors(listOf(scheme.primaryContainer, scheme.secondaryContainer, scheme.tertiaryContainer)) }
}

/** A tag as a chip in its kind's colour; [selected] marks it chosen. */
@Composable
fun ColoredTagChip(tag: String, colors: TagColors, onClick: () -> Unit, selected: Boolean) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(tagLabels(listOf(tag)).firstOrNull() ?: tag) },
        colors = FilterChipDefaults.filterChipColors(containerColor = colors.of(tag))
    )
}
