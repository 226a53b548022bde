/*
 * Mutable property reference to Episode.related; get and set cast the untyped receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object RelatedField : MutablePropertyReference1Impl(Episode::class.java, "related", "getRelated()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).related
    /**
     * RelatedEpisode is erased at runtime, so only RealmSet is checked.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).related = value as RealmSet<RelatedEpisode> }
}
