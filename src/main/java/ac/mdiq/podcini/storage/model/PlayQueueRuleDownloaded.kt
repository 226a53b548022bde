/*
 * Reads and writes PlayQueue.ruleDownloaded through a mutable property reference, casting the
 * untyped receiver to PlayQueue in both get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("unused", "UNCHECKED_CAST")
private object PlayQueueRuleDownloaded : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleDownloaded", "getRuleDownloaded()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).ruleDownloaded
    }
    /**
     * Any receiver that is not a PlayQueue, or a value that is not a Boolean, makes the cast
     * throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).ruleDownloaded = value as Boolean
    }
}
