/*
 * One to-do note on an episode, stored inside it.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.EmbeddedRealmObject

class Todo : EmbeddedRealmObject {
    var id: Long = 0L
    var title: String = ""
    var note: String = ""
    var dueTime: Long = 0L
    var completed: Boolean = false
}
