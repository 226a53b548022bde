/*
 * Mutable property reference to Episode.chapters; get and set cast the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ChaptersField : MutablePropertyReference1Impl(Episode::class.java, "chapters", "getChapters()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).chapters
    /**
     * The element type is erased, so only RealmList is checked.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).chapters = value as RealmList<Chapter> }
}
