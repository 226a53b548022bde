/*
 * Gives property-reference access to the RealmSet of tag strings in PlayQueue.tags, where get
 * returns the set and set replaces it with another set.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueTags : MutablePropertyReference1Impl(PlayQueue::class.java, "tags", "getTags()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).tags
    }
    /**
     * The cast checks that the value is a RealmSet but cannot check that its elements are Strings.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).tags = value as RealmSet<String>
    }
}
