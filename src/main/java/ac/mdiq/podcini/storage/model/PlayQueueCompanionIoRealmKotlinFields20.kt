package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields20 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "previousOrigins", "getPreviousOrigins()Lio/github/zentelin/krdb/types/RealmList;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).previousOrigins

    /**
     * Cast is checked against RealmList only; the Long element type (an origin playlist id) is erased and not verified
     * at assignment.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).previousOrigins = value as RealmList<Long>
    }
}
