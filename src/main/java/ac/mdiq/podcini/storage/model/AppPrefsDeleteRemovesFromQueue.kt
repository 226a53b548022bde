package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.deleteRemovesFromQueue used by the Realm field map
internal object AppPrefsDeleteRemovesFromQueue : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "deleteRemovesFromQueue",
    "getDeleteRemovesFromQueue()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).deleteRemovesFromQueue

    /**
     * Strict cast: a Boolean is required, so null or numeric 0 and 1 values throw.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).deleteRemovesFromQueue = value as Boolean
    }
}
