/*
 * Mutable property reference to PlayQueue.ruleArtist; set stores the given String directly, and
 * because the value is cast to a non-null String, null is refused.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields14 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "ruleArtist", "getRuleArtist()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).ruleArtist

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).ruleArtist = value as String
    }
}
