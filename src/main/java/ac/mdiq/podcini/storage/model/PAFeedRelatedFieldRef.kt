/*
 * Reflective get and set for PAFeed.related. The setter casts the value to RealmSet<String>, and
 * because of generic erasure its elements are unchecked, so a wrong element type only fails when
 * it is later read.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedRelatedFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "related", "getRelated()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).related
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).related = value as RealmSet<String>
    }
}
