/*
 * Exposes PAFeed.description as a mutable property reference: get returns description from a
 * PAFeed receiver, and set assigns a String value, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedDescriptionFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "description", "getDescription()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).description
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).description = value as String
    }
}
