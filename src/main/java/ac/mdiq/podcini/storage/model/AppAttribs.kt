/*
 * Persists the app's running state as the one AppAttribs Realm object: the device name shown to
 * others, the episodes waiting to download, and every tag in use on feeds and episodes.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.ext.realmSetOf
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class AppAttribs : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var name: String = ""
    var episodeIdsToDownload: RealmSet<Long> = realmSetOf()
    var feedTagSet: RealmSet<String> = realmSetOf()
    var episodeTagSet: RealmSet<String> = realmSetOf()
}
