/*
 * Mutable property reference to PlayQueue.name; set casts the value to a non-null String, so a
 * null or non-String argument throws before the field changes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields2 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "name", "getName()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).name

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).name = value as String
    }
}
