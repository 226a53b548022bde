/*
 * Reads and writes AppPrefs.content_country through a mutable property reference; set only
 * succeeds when the receiver is an AppPrefs and the value is a String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContentCountryProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "content_country",
    "getContent_country()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).content_country
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).content_country = value as String
    }
}
