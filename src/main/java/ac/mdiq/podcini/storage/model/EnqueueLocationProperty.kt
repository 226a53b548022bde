/*
 * Property reference for the Int enqueueLocation of PlayQueue; get returns it boxed and set
 * converts any Number into an Int.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EnqueueLocationProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "enqueueLocation", "getEnqueueLocation()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).enqueueLocation
    }

    /**
     * A Long 2 becomes 2 through toInt; a null value fails the Number cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).enqueueLocation = (value as Number).toInt()
    }

}
