package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TodoTitleProperty : MutablePropertyReference1Impl(Todo::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Todo).title
    }

    /**
     * Only a String is accepted; null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Todo).title = value as String
    }
}
