/*
 * Persists one record of a removed subscription as a Realm object keyed by its id, so the feed or
 * episode can be found again: what it was, when it was cancelled, and how it was rated.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class SubscriptionLog : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var type: String? = null
    var title: String? = null
    var description: String? = null
    var url: String? = null
    var link: String? = null
    var rating: Int = 0
    var comment: String? = null
    var cancelDate: Long = 0L
}
