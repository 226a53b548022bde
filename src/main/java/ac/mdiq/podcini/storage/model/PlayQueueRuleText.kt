/*
 * Gives property-reference access to PlayQueue.ruleText, where get reads the string from the
 * receiver and set replaces it after casting.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleText : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleText", "getRuleText()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleText
    }
    /**
     * Because the argument is cast to String, a null or non-String value throws rather than being
     * assigned.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleText = value as String
    }
}
