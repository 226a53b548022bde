/*
 * Persists the settings of the subscriptions list as a Realm object: how feeds are sorted and
 * filtered, which tags, languages, queues, play states and ratings are selected, and where the list
 * was scrolled to.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.ext.realmSetOf
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class SubscriptionsPrefs : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var prefFeedGridLayout: Boolean = false
    var positionIndex: Int = 0
    var positionOffset: Int = 0

    var feedsSorted: Int = 0
    var feedsFiltered: Int = 0
    var feedsFilter: String = ""
    var showArchived: Boolean = false

    var sortIndex: Int = 0
    var sortDirCode: Int = 0
    var sortProperty: String = ""
    var propertySortIndex: Int = 0
    var propertyAscending: Boolean = false
    var dateSortIndex: Int = 0
    var dateAscending: Boolean = false
    var timeSortIndex: Int = 0
    var timeAscending: Boolean = false
    var countAscending: Boolean = false
    /**
     * The downloaded and commented filters: 0 keeps the feeds with downloaded episodes (with a
     * comment), 1 those without, any other value (a new install's) doesn't filter.
     */
    var downlaodedSortIndex: Int = -1
    var commentedSortIndex: Int = -1

    var tagsSel: RealmSet<String> = realmSetOf()
    var langsSel: RealmSet<String> = realmSetOf()
    var queueSelIds: RealmSet<Long> = realmSetOf()
    var playStateCodeSet: RealmSet<Int> = realmSetOf()
    /**
     * Rating codes, each as its decimal text.
     */
    var ratingCodeSet: RealmSet<String> = realmSetOf()
}
