/*
 * Gives get and set access to the Boolean playInSequence of a PlayQueue passed as an untyped
 * receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayInSequenceProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "playInSequence", "getPlayInSequence()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).playInSequence
    }

    /**
     * Passing null or any non-Boolean throws during the cast, leaving the field unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).playInSequence = value as Boolean
    }

}
