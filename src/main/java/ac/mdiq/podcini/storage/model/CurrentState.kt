/*
 * Stores, as a database object keyed by its Long id, the current media id and whether it is video.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class CurrentState : RealmObject {
    @PrimaryKey
    var id: Long = 0

    var curMediaId: Long = 0
    var curIsVideo = false

    companion object {
        const val SPEED_USE_GLOBAL = -1f
    }
}
