/*
 * Exposes Chapter.start as a mutable property reference over a Long field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object ChapterStartProperty : MutablePropertyReference1Impl(Chapter::class.java, "start", "getStart()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Chapter).start

    /**
     * Any Number is accepted and converted, so Int 5000 becomes 5000L and Double 1.9 becomes 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chapter).start = (value as Number).toLong()
    }
}
