/*
 * Binds the name currentEntryId and its long getter descriptor (J) to direct field access, so
 * PlayQueue code can pass the property around as an object.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CurrentEntryIdProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "currentEntryId", "getCurrentEntryId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).currentEntryId
    }

    /**
     * Casting to Number first lets Int, Short or Long callers all write the long field.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).currentEntryId = (value as Number).toLong()
    }

}
