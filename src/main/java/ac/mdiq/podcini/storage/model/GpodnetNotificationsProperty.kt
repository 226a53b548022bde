/*
 * Exposes AppPrefs.gpodnet_notifications as a mutable property reference, and the JVM getter name
 * keeps the underscore.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object GpodnetNotificationsProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "gpodnet_notifications", "getGpodnet_notifications()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).gpodnet_notifications
    }

    /**
     * Throws if value is null or not a Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).gpodnet_notifications = value as Boolean
    }
}
