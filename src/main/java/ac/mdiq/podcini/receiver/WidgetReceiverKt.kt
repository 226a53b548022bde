/*
 * Shared widget keys: ActionParameters keys carry Long ids through click actions, while preference
 * keys hold widget state.
 */
package ac.mdiq.podcini.receiver

import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.action.ActionParameters

private const val TAG = "WidgetReceiver"

/**
 * Episodes are stored as one JSON string in the widget's preferences.
 */
val episodesJson = stringPreferencesKey("episodes_json")

val EPISODE_INFO_ID_KEY = ActionParameters.Key<Long>("episode_info_id")
val EPISODE_ID_KEY = ActionParameters.Key<Long>("episode_id")
val QUEUE_ID_KEY = ActionParameters.Key<Long>("queue_id")

val MARKED_EPISODE_KEY = longPreferencesKey("marked_episode_id")
