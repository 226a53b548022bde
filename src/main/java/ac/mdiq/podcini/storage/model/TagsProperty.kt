/*
 * Mutable property reference for Feed.tags; set replaces the whole RealmSet and checks only the
 * set type at runtime, because the String element type is erased.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TagsProperty : MutablePropertyReference1Impl(Feed::class.java, "tags", "getTags()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).tags
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).tags = value as RealmSet<String>
    }
}
