package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TodoDueTimeProperty : MutablePropertyReference1Impl(Todo::class.java, "dueTime", "getDueTime()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Todo).dueTime
    }

    /**
     * Any Number is accepted and narrowed to Long, so an Int 5 is stored as 5L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Todo).dueTime = (value as Number).toLong()
    }
}
