/*
 * Exposes a Volume's originId as a mutable property reference so generic code can read and write
 * it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeOriginIdField : MutablePropertyReference1Impl(Volume::class.java, "originId", "getOriginId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Volume).originId
    }

    /**
     * The value must be a non-null String; anything else fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Volume).originId = (value as String)
    }
}
