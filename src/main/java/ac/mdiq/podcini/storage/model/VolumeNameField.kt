/*
 * Exposes a Volume's name as a mutable property reference for generic reads and writes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeNameField : MutablePropertyReference1Impl(Volume::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Volume).name
    }

    /**
     * The value must be a non-null String or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Volume).name = (value as String)
    }
}
