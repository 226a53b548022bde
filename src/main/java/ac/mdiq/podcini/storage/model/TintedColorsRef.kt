/*
 * Exposes AppPrefs.tintedColors as a mutable property reference, where set casts the value to
 * Boolean and throws for any other type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TintedColorsRef : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "tintedColors",
    "getTintedColors()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).tintedColors
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).tintedColors = value as Boolean
    }
}
