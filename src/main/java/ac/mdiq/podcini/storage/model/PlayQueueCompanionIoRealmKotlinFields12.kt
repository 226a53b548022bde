/*
 * Mutable property reference to PlayQueue.ruleText, identified by its name and its JVM getter
 * signature; a receiver that is not a PlayQueue makes get or set throw.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields12 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "ruleText", "getRuleText()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).ruleText

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).ruleText = value as String
    }
}
