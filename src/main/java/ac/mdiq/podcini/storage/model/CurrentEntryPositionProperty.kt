/*
 * Reads and writes currentEntryPosition on a PlayQueue receiver through the untyped get/set pair
 * of a mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CurrentEntryPositionProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "currentEntryPosition", "getCurrentEntryPosition()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).currentEntryPosition
    }

    /**
     * A null value fails the Number cast, so the field is always set to a real long.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).currentEntryPosition = (value as Number).toLong()
    }

}
