package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_49: MutablePropertyReference1Impl(
    Episode::class.java,
    "todos",
    "getTodos()Lio/github/zentelin/krdb/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).todos
    }

    /**
     * The cast checks only that the value is a RealmList; the element type is erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).todos = value as RealmList<Todo>
    }
}
