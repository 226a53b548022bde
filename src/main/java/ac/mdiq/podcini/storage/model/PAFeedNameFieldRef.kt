/*
 * Exposes PAFeed.name as a mutable property reference: get reads name from a PAFeed receiver, and
 * set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedNameFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).name
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).name = value as String
    }
}
