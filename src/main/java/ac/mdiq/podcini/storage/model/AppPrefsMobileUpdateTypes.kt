/*
 * Lets code holding only an untyped receiver read or replace the whole mobileUpdateTypes RealmSet
 * of an AppPrefs object through get and set.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.mobileUpdateTypes used by the Realm field map
internal object AppPrefsMobileUpdateTypes : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "mobileUpdateTypes",
    "getMobileUpdateTypes()Lio/github/zentelin/krdb/types/RealmSet;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).mobileUpdateTypes

    /**
     * Because of generic erasure the String element type goes unchecked, so a RealmSet of another
     * element type passes this cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).mobileUpdateTypes = value as RealmSet<String>
    }
}
