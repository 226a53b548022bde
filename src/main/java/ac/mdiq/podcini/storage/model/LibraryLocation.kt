/*
 * Declares a persisted Realm record for one library entry, with optional folder, document and
 * parent ids, a uri, a name and several flags and counters.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class LibraryLocation : RealmObject {
    /**
     * As the primary key, this value must differ between every stored record.
     */
    @PrimaryKey
    var key: String = ""

    var folderId: String? = null

    var documentId: String? = null

    var parentId: String? = null

    var uri: String = ""

    var name: String = ""

    var directory: Boolean = false

    var episodeId: Long = 0L

    var available: Boolean = false

    var appOwned: Boolean = false

    var generation: Long = 0L
}
