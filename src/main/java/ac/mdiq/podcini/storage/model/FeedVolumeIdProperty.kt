/*
 * Singleton reference that reads and writes a Feed's Long volumeId through untyped get and set.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Realm field reference for [Feed.volumeId].
 */
internal object FeedVolumeIdProperty : MutablePropertyReference1Impl(Feed::class.java, "volumeId", "getVolumeId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Feed).volumeId

    /**
     * An Int such as 3 is widened and stored as 3L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).volumeId = (value as Number).toLong()
    }
}
