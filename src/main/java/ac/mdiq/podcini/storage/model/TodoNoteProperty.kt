package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TodoNoteProperty : MutablePropertyReference1Impl(Todo::class.java, "note", "getNote()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Todo).note
    }

    /**
     * Only a String is accepted; null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Todo).note = value as String
    }
}
