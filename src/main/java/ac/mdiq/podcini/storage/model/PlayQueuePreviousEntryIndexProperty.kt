package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object PlayQueuePreviousEntryIndexProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousEntryIndex", "getPreviousEntryIndex()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousEntryIndex
    }

    /**
     * toInt keeps only the low 32 bits, so a Long of 4294967297 is stored as 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousEntryIndex = (value as Number).toInt()
    }
}
