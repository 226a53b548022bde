/*
 * Exposes the useDynamicThemes flag of AppPrefs as a mutable property reference, reading it boxed
 * and writing only Boolean values, since other types fail the cast.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UseDynamicThemesRef : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "useDynamicThemes",
    "getUseDynamicThemes()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).useDynamicThemes
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).useDynamicThemes = value as Boolean
    }
}
