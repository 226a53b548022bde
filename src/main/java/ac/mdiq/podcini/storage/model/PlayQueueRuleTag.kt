/*
 * Wraps PlayQueue.ruleTag in a mutable property reference so the string can be read or replaced on
 * any PlayQueue passed as receiver.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleTag : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleTag", "getRuleTag()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleTag
    }
    /**
     * Casting to String means null cannot be assigned through this reference, and neither can
     * other types.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleTag = value as String
    }
}
