/*
 * Gives a mutable property reference to a Volume's id, which serves as its primary key.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object VolumePrimaryKeyIdField : MutablePropertyReference1Impl(Volume::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as Volume).id
    }

    /**
     * Accepts any Number and converts it with toLong before assigning it.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Volume).id = (value as Number).toLong()
    }
}
