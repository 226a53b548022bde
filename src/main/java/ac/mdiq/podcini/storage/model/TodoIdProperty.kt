package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TodoIdProperty : MutablePropertyReference1Impl(Todo::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Todo).id
    }

    /**
     * Any Number is converted with toLong, so a Double 3.9 would be stored as 3.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Todo).id = (value as Number).toLong()
    }
}
