/*
 * Provides get and set for PlayQueue.ruleTagDescendants through a mutable property reference,
 * whose descriptor ends in Z, the JVM code for a boolean getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleTagDescendants : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleTagDescendants", "getRuleTagDescendants()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleTagDescendants
    }
    /**
     * The value must be a Boolean; anything else, including null, throws from the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleTagDescendants = value as Boolean
    }
}
