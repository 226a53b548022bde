package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.title listed in the Realm field metadata.
 */
internal object DownloadResultTitleField : MutablePropertyReference1Impl(DownloadResult::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).title

    /**
     * The cast to String makes a null or non-String value throw instead of being stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).title = value as String
    }
}
