package ac.mdiq.podcini.playback

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

private suspend fun updateWidgetPreferences(prefs: Preferences, json: String): Preferences {
    // Edits go to a mutable copy, so prefs itself stays unchanged.
    val preferences = prefs.toMutablePreferences()
    preferences[stringPreferencesKey("episodes")] = json
    preferences[stringPreferencesKey("update_type")] = "update"
    return preferences
}
