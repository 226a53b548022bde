/*
 * Exposes a DownloadResult's reasonDetailed as a mutable property reference, with a descriptor
 * naming a String-returning getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.reasonDetailed listed in the Realm field metadata.
 */
internal object DownloadResultReasonDetailedField : MutablePropertyReference1Impl(DownloadResult::class.java, "reasonDetailed", "getReasonDetailed()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).reasonDetailed

    /**
     * Only a non-null String is accepted here: null or any other type makes the cast throw instead
     * of storing.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).reasonDetailed = value as String
    }
}
