/*
 * Holds the player panel state. The expanded and lyrics flags are persisted in the
 * "player_controls" preferences, while the dismissed episode id lives only in memory.
 * rememberPlayerControlsState keeps one instance per preferences object and registers a listener
 * that re-reads both flags on change, removing it on dispose. The update methods set Compose state
 * first and then persist asynchronously. LocalPlayerControls lets the state be provided down the
 * tree and is null where nothing is provided.
 */
package ac.mdiq.podcini.ui.compose

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext

private const val EXPANDED = "expanded"

private const val SHOW_MUSIC_LYRICS = "show_music_lyrics"

/**
 * Static local: a change of the provided instance recomposes the whole providing subtree, which
 * suits a value that is remembered once.
 */
val LocalPlayerControls: ProvidableCompositionLocal<PlayerControlsState?> = staticCompositionLocalOf { null }

/** Remembers a [PlayerControlsState] backed by the "player_controls" preferences and kept in sync with their changes. */
@Composable
fun rememberPlayerControlsState(): PlayerControlsState {
    val context = LocalContext.current.applicationContext
    val preferences = remember(context) { context.getSharedPreferences("player_controls", Context.MODE_PRIVATE) }
    val state = remember(preferences) { PlayerControlsState(preferences) }

    DisposableEffect(preferences, state) {
        val listener =
            SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == null || key == EXPANDED || key == SHOW_MUSIC_LYRICS) state.refresh()
            }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // Re-reads after registering, so changes made between construction and registration are
        // not missed.
        state.refresh()
        onDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    return state
}

/** Tracks persisted player panel state and the current transient dismissal. */
class PlayerControlsState(private val preferences: SharedPreferences) {
    var expanded by mutableStateOf(preferences.getBoolean(EXPANDED, true))
        private set
    var showMusicLyrics by mutableStateOf(preferences.getBoolean(SHOW_MUSIC_LYRICS, true))
        private set
    /**
     * Never persisted, so a dismissal lasts only as long as this instance.
     */
    var dismissedEpisodeId by mutableStateOf<Long?>(null)
        private set

    fun updateExpanded(value: Boolean) {
        expanded = value
        // The listener then fires and refresh re-reads the value already set, leaving the state
        // unchanged.
        preferences.edit().putBoolean(EXPANDED, value).apply()
    }
    fun updateMusicLyrics(value: Boolean) {
        showMusicLyrics = value
        preferences.edit().putBoolean(SHOW_MUSIC_LYRICS, value).apply()
    }

    /**
     * Only records the episode; expanded and its stored value stay untouched.
     */
    fun dismiss(episodeId: Long) { dismissedEpisodeId = episodeId }

    /** Clears a dismissal and expands the player again. */
    fun restoreDismissedPlayer() {
        // Does nothing without a dismissal, so it never forces the panel open otherwise.
        if (dismissedEpisodeId != null) {
            dismissedEpisodeId = null
            updateExpanded(true)
        }
    }

    /**
     * Leaves dismissedEpisodeId alone, so preference changes never undo a dismissal.
     */
    fun refresh() {
        expanded = preferences.getBoolean(EXPANDED, true)
        showMusicLyrics = preferences.getBoolean(SHOW_MUSIC_LYRICS, true)
    }
}
