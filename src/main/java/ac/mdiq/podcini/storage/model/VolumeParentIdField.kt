/*
 * Exposes a Volume's parentId as a mutable property reference for generic reads and writes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumeParentIdField : MutablePropertyReference1Impl(Volume::class.java, "parentId", "getParentId()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Volume).parentId
    }

    /**
     * Any Number is narrowed with toLong, so a Double 3.9 is stored as 3L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Volume).parentId = (value as Number).toLong()
    }
}
