/*
 * Property reference for previousEntryIndex: reads and writes the Int on a PlayQueue receiver, and
 * any other receiver fails the cast with ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PreviousEntryIndexProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "previousEntryIndex", "getPreviousEntryIndex()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).previousEntryIndex
    }

    /**
     * Through toInt a Long 5 becomes 5, while a Long beyond the Int range wraps instead of
     * throwing.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).previousEntryIndex = (value as Number).toInt()
    }

}
