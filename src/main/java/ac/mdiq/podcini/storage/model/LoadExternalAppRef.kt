/*
 * Exposes AppPrefs.loadExternalApp as a mutable property reference, and set requires a Boolean, so
 * any other value type throws on the cast.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LoadExternalAppRef : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "loadExternalApp",
    "getLoadExternalApp()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).loadExternalApp
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).loadExternalApp = value as Boolean
    }
}
