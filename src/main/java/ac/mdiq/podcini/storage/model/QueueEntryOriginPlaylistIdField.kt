/*
 * Wraps a QueueEntry's originPlaylistId as a mutable property reference with untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object QueueEntryOriginPlaylistIdField : MutablePropertyReference1Impl(QueueEntry::class.java, "originPlaylistId", "getOriginPlaylistId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as QueueEntry).originPlaylistId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as QueueEntry).originPlaylistId = (value as Number).toLong()
    }
}
