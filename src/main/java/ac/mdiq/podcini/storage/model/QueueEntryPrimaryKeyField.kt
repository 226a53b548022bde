/*
 * Performs the same get and set on QueueEntry.id as QueueEntryIdField, through a separate mutable
 * property reference object.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object QueueEntryPrimaryKeyField : MutablePropertyReference1Impl(QueueEntry::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as QueueEntry).id

    override fun set(receiver: Any?, value: Any?) {
        (receiver as QueueEntry).id = (value as Number).toLong()
    }
}
