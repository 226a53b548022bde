/*
 * One chapter of an episode, stored inside it. start is in milliseconds from the beginning.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.EmbeddedRealmObject

class Chapter : EmbeddedRealmObject {
    var chapterId: String = ""
    var title: String = ""
    var start: Long = 0L
    var link: String = ""
    var imageUrl: String = ""
}
