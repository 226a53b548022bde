/*
 * Reflective read-write handle for the Boolean PlayQueue.previousRepeat.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousRepeatProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousRepeat", "getPreviousRepeat()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousRepeat
    }

    /**
     * Requires a non-null Boolean value, and nothing converts other types.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousRepeat = value as Boolean
    }
}
