/*
 * Reads and writes AppPrefs.loadExternalApp through an untyped receiver, which must be an
 * AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LoadExternalAppField : MutablePropertyReference1Impl(AppPrefs::class.java, "loadExternalApp", "getLoadExternalApp()Z", 0) {
    override fun get(`receiver`: Any?): Any {
        return (`receiver` as AppPrefs).loadExternalApp
    }
    /**
     * The value is cast, not converted, so anything but a Boolean throws.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as AppPrefs).loadExternalApp = value as Boolean
    }
}
