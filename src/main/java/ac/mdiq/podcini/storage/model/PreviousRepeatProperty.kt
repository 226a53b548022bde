/*
 * Reads and writes the Boolean previousRepeat of a PlayQueue receiver, matching the getter
 * descriptor ending in Z.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreviousRepeatProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousRepeat", "getPreviousRepeat()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousRepeat
    }

    /**
     * A null or non-Boolean value makes this cast throw instead of storing a default.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousRepeat = value as Boolean
    }

}
