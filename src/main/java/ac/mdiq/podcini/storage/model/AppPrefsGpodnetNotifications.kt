package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.gpodnet_notifications used by the Realm field map
internal object AppPrefsGpodnetNotifications : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "gpodnet_notifications",
    "getGpodnet_notifications()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).gpodnet_notifications

    /**
     * Boolean cast throws on null; the name and getter signature above must match
     * gpodnet_notifications exactly.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).gpodnet_notifications = value as Boolean
    }
}
