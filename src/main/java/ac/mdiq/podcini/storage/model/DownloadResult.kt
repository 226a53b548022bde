/*
 * Persists the outcome of one download as a Realm object keyed by its id: what was downloaded
 * (feedfileId of a feedfileType), when it completed, and why it failed.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class DownloadResult : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var title: String = ""
    var feedfileId: Long = 0L
    var feedfileType: Int = 0
    var isSuccessful: Boolean = false
    var reasonCode: Int = 0
    var reasonDetailed: String = ""
    var completionTime: Long = 0L
}
