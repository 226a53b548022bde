/*
 * Persists the sleep timer's settings as a single Realm object.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class SleepPrefs : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    /**
     * The last timer length chosen, in milliseconds.
     */
    var LastValue: Long = 0L
    var Vibrate: Boolean = false
    var ShakeToReset: Boolean = false
    /**
     * Starts the timer on its own between the hours AutoEnableFrom and AutoEnableTo.
     */
    var AutoEnable: Boolean = false
    var AutoEnableFrom: Int = 22
    var AutoEnableTo: Int = 6
}
