/*
 * Wraps an Episode's marks set as a mutable property reference whose get and set take Any and cast
 * it to Episode before touching the field.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_41: MutablePropertyReference1Impl(
    Episode::class.java,
    "marks",
    "getMarks()Lio/github/zentelin/krdb/types/RealmSet;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).marks
    }

    /**
     * Any RealmSet passes this cast whatever its element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).marks = value as RealmSet<Long>
    }
}
