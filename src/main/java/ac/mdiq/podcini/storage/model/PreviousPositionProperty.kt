/*
 * Property reference for the Int previousPosition field of PlayQueue, with get boxing the value
 * and set converting any Number.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreviousPositionProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousPosition", "getPreviousPosition()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousPosition
    }

    /**
     * A Double 3.9 would be truncated to 3 by toInt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousPosition = (value as Number).toInt()
    }

}
