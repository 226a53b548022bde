package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.feedfileType listed in the Realm field metadata.
 */
internal object DownloadResultFeedfileTypeField : MutablePropertyReference1Impl(DownloadResult::class.java, "feedfileType", "getFeedfileType()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).feedfileType

    /**
     * toInt narrows wider numbers, so a Long 3 stores 3, but a Long beyond the Int range keeps
     * only its low 32 bits.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).feedfileType = (value as Number).toInt()
    }
}
