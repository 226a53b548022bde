/*
 * Mutable property reference to Episode.tags; get and set cast the untyped receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object TagsField : MutablePropertyReference1Impl(Episode::class.java, "tags", "getTags()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).tags
    /**
     * The String element type is erased, so only RealmSet is checked.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).tags = value as RealmSet<String> }
}
