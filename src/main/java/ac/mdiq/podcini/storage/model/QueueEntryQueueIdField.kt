/*
 * Reads and writes a QueueEntry's queueId through a mutable property reference that takes untyped
 * receivers and values.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object QueueEntryQueueIdField : MutablePropertyReference1Impl(QueueEntry::class.java, "queueId", "getQueueId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as QueueEntry).queueId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as QueueEntry).queueId = (value as Number).toLong()
    }
}
