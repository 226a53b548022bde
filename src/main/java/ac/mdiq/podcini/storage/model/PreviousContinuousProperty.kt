/*
 * Wraps PlayQueue.previousContinuous as a mutable property reference, so generic code can get or
 * set it without knowing the field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreviousContinuousProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousContinuous", "getPreviousContinuous()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousContinuous
    }

    /**
     * The value must already be a Boolean; no conversion from numbers or strings happens here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousContinuous = value as Boolean
    }

}
