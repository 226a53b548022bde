/*
 * Stores one library entry, directory or not, as a Realm object keyed by a unique string and
 * indexed for lookups by folderId and episodeId.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.Index
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class LibraryLocation : RealmObject {
    /**
     * As the primary key, this value must differ between every stored record.
     */
    @PrimaryKey
    var key: String = ""

    @Index
    var folderId: String = ""

    var documentId: String = ""

    var parentId: String = ""

    var uri: String = ""

    var name: String = ""

    var directory: Boolean = false

    /**
     * Starts at 0L and is indexed, so queries filtering on this id need no full scan.
     */
    @Index
    var episodeId: Long = 0L

    var available: Boolean = true

    var appOwned: Boolean = false

    var generation: Long = 0L
}
