/*
 * Turns PlayQueue.ruleBrowseFilter into a mutable property reference, so a caller holding only an
 * untyped receiver can read or overwrite the stored filter string.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleBrowseFilter : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleBrowseFilter", "getRuleBrowseFilter()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleBrowseFilter
    }
    /**
     * The String cast rejects null and other types, so set never stores a null filter.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleBrowseFilter = value as String
    }
}
