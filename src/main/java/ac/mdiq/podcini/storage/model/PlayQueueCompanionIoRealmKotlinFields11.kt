/*
 * Mutable property reference to PlayQueue.ruleTagDescendants; set requires a boxed Boolean, so a
 * null or non-Boolean value fails the cast before anything is written.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields11 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "ruleTagDescendants", "getRuleTagDescendants()Z", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).ruleTagDescendants

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).ruleTagDescendants = value as Boolean
    }
}
