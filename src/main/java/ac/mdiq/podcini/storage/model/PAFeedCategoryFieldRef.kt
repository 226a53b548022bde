/*
 * Reflective get and set for PAFeed.category. The setter casts the value to RealmSet<String>, but
 * generic erasure means element types are not checked there, so a non-String member only fails
 * later when it is read as a String.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedCategoryFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "category", "getCategory()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).category
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).category = value as RealmSet<String>
    }
}
