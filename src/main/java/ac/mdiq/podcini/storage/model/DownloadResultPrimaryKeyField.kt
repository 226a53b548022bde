package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.id used as the Realm primary key.
 */
internal object DownloadResultPrimaryKeyField : MutablePropertyReference1Impl(DownloadResult::class.java, "id", "getId()J", 0) {
    /**
     * Same id property as DownloadResultIdField; writing through it changes the primary key value.
     */
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).id

    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).id = (value as Number).toLong()
    }
}
