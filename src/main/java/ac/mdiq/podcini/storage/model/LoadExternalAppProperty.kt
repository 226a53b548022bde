/*
 * Property reference for the AppPrefs flag loadExternalApp; get returns it boxed as Any, and set
 * assigns a value that must already be a Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LoadExternalAppProperty : MutablePropertyReference1Impl(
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
