/*
 * Mutable property reference to PlayQueue.identity; set stores the given String in place of the
 * current one, and it accepts no null and no other type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields29 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "identity", "getIdentity()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).identity

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).identity = value as String
    }
}
