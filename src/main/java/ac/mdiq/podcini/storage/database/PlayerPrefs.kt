/*
 * The player's skip settings as the controls read them, from the live AppPrefs row (its defaults
 * until the database is open).
 */
package ac.mdiq.podcini.storage.database

/** Seconds the rewind button goes back. */
val rewindSecs: Int get() = appPrefsFlow?.value?.rewindSecs ?: 10

/** Seconds the fast-forward button goes ahead. */
val fastForwardSecs: Int get() = appPrefsFlow?.value?.fastForwardSecs ?: 30

/** The speed the skip button plays at. */
val skipforwardSpeed: Float get() = appPrefsFlow?.value?.skipforwardSpeed ?: 0f
