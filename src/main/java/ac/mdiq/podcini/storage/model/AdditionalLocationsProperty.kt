/*
 * Mutable property reference for Episode.additionalLocations, a RealmList of strings, taking the
 * receiver and value as Any and casting them back.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AdditionalLocationsProperty : MutablePropertyReference1Impl(Episode::class.java, "additionalLocations",
        "getAdditionalLocations()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .additionalLocations
    }

    /**
     * Replaces the whole list object rather than editing its elements.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).additionalLocations = value as RealmList<String>
    }
}
