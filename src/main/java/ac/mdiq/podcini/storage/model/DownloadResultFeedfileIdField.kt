/*
 * Mutable property reference for a DownloadResult's feedfileId, where both get and set cast the
 * receiver to DownloadResult and throw for any other type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.feedfileId listed in the Realm field metadata.
 */
internal object DownloadResultFeedfileIdField : MutablePropertyReference1Impl(DownloadResult::class.java, "feedfileId", "getFeedfileId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).feedfileId

    /**
     * Accepts any Number and stores its Long value, so an Int 42 becomes 42L.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).feedfileId = (value as Number).toLong()
    }
}
