package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object TodosField : MutablePropertyReference1Impl(Episode::class.java, "todos", "getTodos()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).todos
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).todos = value as RealmList<Todo> }
}
