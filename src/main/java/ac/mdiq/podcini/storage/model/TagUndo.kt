/*
 * Stores a snapshot string as a database object, keyed by a unique id, with a creation value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class TagUndo : RealmObject {
    @PrimaryKey
    var id: String = ""

    var created: Long = 0L

    var snapshot: String = ""
}
