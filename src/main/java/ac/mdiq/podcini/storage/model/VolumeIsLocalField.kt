/*
 * Exposes a Volume's isLocal flag as a mutable property reference for generic reads and writes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeIsLocalField : MutablePropertyReference1Impl(Volume::class.java, "isLocal", "isLocal()Z", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Volume).isLocal
    }

    /**
     * The value must already be a Boolean; null or any other type fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Volume).isLocal = (value as Boolean)
    }
}
