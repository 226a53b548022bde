/*
 * Gives untyped get and set access to an Episode's clips set; both methods cast the receiver to
 * Episode, so any other receiver throws ClassCastException.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_40: MutablePropertyReference1Impl(
    Episode::class.java,
    "clips",
    "getClips()Lio/github/zentelin/krdb/types/RealmSet;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).clips
    }

    /**
     * Only the RealmSet container type is checked by the cast, never its element type, which is
     * erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).clips = value as RealmSet<String>
    }
}
