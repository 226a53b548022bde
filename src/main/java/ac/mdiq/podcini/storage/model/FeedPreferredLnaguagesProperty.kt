/*
 * Gives untyped read and write access to a Feed's preferredLnaguages set, whose getter returns a
 * RealmSet per the signature string.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.preferredLnaguages].
 */
internal object FeedPreferredLnaguagesProperty : MutablePropertyReference1Impl(Feed::class.java, "preferredLnaguages", "getPreferredLnaguages()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).preferredLnaguages

    /**
     * Because of erasure, this cast checks only the RealmSet type and does not check that the
     * elements are Strings.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).preferredLnaguages = value as RealmSet<String>
    }
}
