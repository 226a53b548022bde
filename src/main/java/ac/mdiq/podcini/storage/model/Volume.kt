/*
 * Persists one volume, a group that feeds belong to, as a Realm object keyed by its id. Volumes of
 * received catalogues have ids below -20 and parent -20; originId names the sending device.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class Volume : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var name: String = ""
    var parentId: Long = 0L
    var isLocal: Boolean = false
    var uriString: String = ""
    var originId: String = ""
}

/** Every stored volume. */
fun getAllVolumes(): List<Volume> = ac.mdiq.podcini.storage.database.realm.query(Volume::class).find().toList()
