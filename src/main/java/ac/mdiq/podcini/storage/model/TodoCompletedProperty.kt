package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TodoCompletedProperty : MutablePropertyReference1Impl(Todo::class.java, "completed", "getCompleted()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Todo).completed
    }

    /**
     * The value must be a Boolean; null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Todo).completed = value as Boolean
    }
}
