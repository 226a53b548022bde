/*
 * Exposes AppPrefs.content_country as a mutable property reference whose get and set cast the
 * receiver to AppPrefs and the value to String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContentCountryRef : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "content_country",
    "getContent_country()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).content_country
    }

    /**
     * A null or non-String value fails the cast and throws before anything is assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).content_country = value as String
    }
}
