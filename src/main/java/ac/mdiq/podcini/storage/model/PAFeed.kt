/*
 * Persists one entry of a podcast directory as a Realm object keyed by its directory id.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.ext.realmSetOf
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.annotations.PrimaryKey

/**
 * Every field has a default, so the class can be built with no arguments, as Realm requires of its
 * objects.
 */
class PAFeed : RealmObject {
    /**
     * As primary key, the id is unique, so two entries with the same directory id cannot both be
     * stored.
     */
    @PrimaryKey
    var id: Int = 0

    var name: String = ""
    var type: String = ""
    var author: String = ""
    var teamName: String = ""
    var description: String = ""
    var language: String = ""
    /**
     * Being a set, a category listed twice is kept once; related works the same way.
     */
    var category: RealmSet<String> = realmSetOf()
    var related: RealmSet<String> = realmSetOf()
    var feedUrl: String = ""
    var homepage: String = ""
    var imageUrl: String = ""
    var hubUrl: String = ""
    var topicUrl: String = ""
    var episodesNb: Int = 0
    var aveDuration: Int = 0
    var frequency: Int = 0
    var lastPubDate: Long = 0L
    var rating: Float = 0f
    var reviews: Int = 0
    var subscribers: Int = 0
}
