/*
 * Exposes AppPrefs.mobileUpdateTypes, a RealmSet, as a mutable property reference whose get and
 * set forward to the field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MobileUpdateTypesProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "mobileUpdateTypes", "getMobileUpdateTypes()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).mobileUpdateTypes
    }

    /**
     * The set's element type is not checked at runtime, because the generic cast is erased.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).mobileUpdateTypes = uncheckedCast(value)
    }

    // Casts to the property's declared RealmSet type, which is inferred at the call site
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
