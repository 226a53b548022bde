/*
 * Reads and writes AppPrefs.content_country through an untyped receiver, which must be an
 * AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContentCountryField : MutablePropertyReference1Impl(AppPrefs::class.java, "content_country", "getContent_country()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).content_country
    }
    /**
     * The cast rejects null and any non-String value with an exception.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).content_country = value as String
    }
}
