/*
 * Exposes AppPrefs.deleteRemovesFromQueue as a mutable property reference, and both accessors cast
 * the receiver to AppPrefs.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DeleteRemovesFromQueueProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "deleteRemovesFromQueue", "getDeleteRemovesFromQueue()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).deleteRemovesFromQueue
    }

    /**
     * Only a non-null Boolean passes, and other values throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).deleteRemovesFromQueue = value as Boolean
    }
}
