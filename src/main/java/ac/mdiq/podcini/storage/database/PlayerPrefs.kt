/*
 * The player's skip settings as the controls read them, from the live AppPrefs row (its defaults
 * until the database is open).
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.AppPrefs

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The live AppPrefs row as Compose state, so the controls that show these settings redraw when they change. */
internal var playerPrefs by mutableStateOf<AppPrefs?>(null)

/** Seconds the rewind button goes back. */
val rewindSecs: Int get() = (playerPrefs ?: appPrefsFlow?.value)?.rewindSecs ?: 10

/** Seconds the fast-forward button goes ahead. */
val fastForwardSecs: Int get() = (playerPrefs ?: appPrefsFlow?.value)?.fastForwardSecs ?: 30

/** The speed the skip button plays at. */
val skipforwardSpeed: Float get() = (playerPrefs ?: appPrefsFlow?.value)?.skipforwardSpeed ?: 0f
