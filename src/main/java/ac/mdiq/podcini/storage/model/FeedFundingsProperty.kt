/*
 * Provides untyped get and set for a Feed's fundings list, whose getter returns a RealmList per
 * the signature string.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.fundings].
 */
internal object FeedFundingsProperty : MutablePropertyReference1Impl(Feed::class.java, "fundings", "getFundings()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).fundings

    /**
     * Because of type erasure, this cast checks only that the value is a RealmList and does not
     * verify its elements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).fundings = value as RealmList<FeedFunding>
    }
}
