/*
 * Exposes PAFeed.language as a mutable property reference: get reads language from a PAFeed
 * receiver, and set assigns the value cast to String, throwing on a null or non-String value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedLanguageFieldRef : MutablePropertyReference1Impl(PAFeed::class.java, "language", "getLanguage()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).language
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).language = value as String
    }
}
