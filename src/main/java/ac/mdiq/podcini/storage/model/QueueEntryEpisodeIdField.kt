/*
 * Reads and writes a QueueEntry's episodeId through an untyped mutable property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object QueueEntryEpisodeIdField : MutablePropertyReference1Impl(QueueEntry::class.java, "episodeId", "getEpisodeId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as QueueEntry).episodeId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as QueueEntry).episodeId = (value as Number).toLong()
    }
}
