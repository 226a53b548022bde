/*
 * Exposes PlayQueue.ruleArtist as a mutable property reference, reading the string with get and
 * writing it with set after casting receiver and value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleArtist : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleArtist", "getRuleArtist()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleArtist
    }
    /**
     * A non-String value, or a receiver that is not a PlayQueue, makes the assignment fail with a
     * cast error.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleArtist = value as String
    }
}
