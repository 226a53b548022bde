/*
 * Mutable property reference to PlayQueue.previousName; get returns the String unchanged, and set
 * takes an untyped value that must already be a non-null String to pass the cast.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields21 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "previousName", "getPreviousName()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).previousName

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).previousName = value as String
    }
}
