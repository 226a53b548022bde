/*
 * Exposes PAFeed.type as a mutable property reference: get reads type from a PAFeed receiver, and
 * set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedTypeFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "type", "getType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).type
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).type = value as String
    }
}
