/*
 * Persists one episode file move as a Realm record, holding source and destination paths, target
 * location, a textual state, a pause flag and an error message.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.Index
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class LibraryFileMove : RealmObject {
    /**
     * The primary key defaults to empty, so each stored record needs its own distinct id.
     */
    @PrimaryKey
    var id: String = ""
    /**
     * Indexed to speed up lookups by episode.
     */
    @Index
    var episodeId: Long = 0
    /**
     * Wall-clock milliseconds taken when the object is constructed.
     */
    var createdAt: Long = System.currentTimeMillis()
    var source: String = ""
    var destination: String = ""
    var targetRoot: String = ""
    var relativeDirectory: String = ""
    var name: String = ""
    /**
     * Plain text starting as "pending", so no type limits which values it holds.
     */
    var state: String = "pending"
    var paused: Boolean = false
    var error: String = ""
    var asset: Boolean = false
}
