package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object MarksField : MutablePropertyReference1Impl(Episode::class.java, "marks", "getMarks()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).marks
    /**
     * The element type Long (a mark's position) is erased at runtime, so only the RealmSet itself is checked.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).marks = value as RealmSet<Long> }
}
