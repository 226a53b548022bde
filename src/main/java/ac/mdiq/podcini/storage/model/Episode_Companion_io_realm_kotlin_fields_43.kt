/*
 * Reads and replaces an Episode's chapters list through a property reference whose methods accept
 * Any receivers and cast them to Episode.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_43: MutablePropertyReference1Impl(
    Episode::class.java,
    "chapters",
    "getChapters()Lio/github/zentelin/krdb/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).chapters
    }

    /**
     * Any RealmList passes the cast whatever its element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).chapters = value as RealmList<Chapter>
    }
}
