/*
 * Persists one library folder as a Realm object keyed by a string id, holding its URIs, name,
 * connection and write flags, scan status, error text and media count.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class LibraryFolder : RealmObject {
    @PrimaryKey
    var id: String = ""
    var uri: String = ""
    var name: String = ""
    var connected: Boolean = true
    var writable: Boolean = false
    var status: String = "pending"
    var scannedAt: Long = 0L
    var error: String = ""
    var mediaCount: Int = 0

    var downloadUri: String = ""
}
