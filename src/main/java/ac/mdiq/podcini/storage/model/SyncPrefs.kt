/*
 * Persists the state of syncing with a server or another device as a single Realm object.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class SyncPrefs : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var SELECTED_SYNC_PROVIDER: String = ""
    var PREF_USERNAME: String = ""
    var PREF_PASSWORD: String = ""
    var PREF_DEVICEID: String = ""
    var PREF_HOSTNAME: String = ""
    var PREF_HOSTPORT: Int = 0
    var WIFI_SYNC_ENABLED: Boolean = false
    var LAST_SYNC_ATTEMPT_TIMESTAMP: Long = 0L
    var LAST_SYNC_ATTEMPT_SUCCESS: Boolean = false
    var LAST_SUBSCRIPTION_SYNC_TIMESTAMP: Long = 0L
    var LAST_EPISODE_ACTIONS_SYNC_TIMESTAMP: Long = 0L
    /**
     * Changes not yet sent, each as encoded JSON.
     */
    var QUEUED_FEEDS_ADDED: String = ""
    var QUEUED_FEEDS_REMOVED: String = ""
    var QUEUED_EPISODE_ACTIONS: String = ""

    var KEY_FIRST_START_DATE: Long = 0L
    var KEY_NUMBER_OF_REVIEWS: Int = 0
    var KEY_RATED: Boolean = false
}
