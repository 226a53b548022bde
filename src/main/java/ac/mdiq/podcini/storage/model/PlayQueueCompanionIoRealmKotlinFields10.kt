/*
 * Mutable property reference to PlayQueue.ruleTag; both accessors cast the receiver to PlayQueue,
 * and set fails on null because it casts to a non-null String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields10 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "ruleTag", "getRuleTag()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).ruleTag

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).ruleTag = value as String
    }
}
