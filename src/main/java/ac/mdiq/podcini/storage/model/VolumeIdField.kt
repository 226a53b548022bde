/*
 * Exposes a Volume's id as a mutable property reference, so generic code can read and write it
 * without the concrete type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeIdField : MutablePropertyReference1Impl(Volume::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Volume).id
    }

    /**
     * Any Number is accepted and narrowed with toLong, so an Int 7 is stored as 7L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Volume).id = (value as Number).toLong()
    }
}
