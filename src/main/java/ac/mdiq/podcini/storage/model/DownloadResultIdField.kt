package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.id listed in the Realm field metadata.
 */
internal object DownloadResultIdField : MutablePropertyReference1Impl(DownloadResult::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).id

    /**
     * Any Number is accepted and narrowed by toLong(); a non-Number value throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).id = (value as Number).toLong()
    }
}
