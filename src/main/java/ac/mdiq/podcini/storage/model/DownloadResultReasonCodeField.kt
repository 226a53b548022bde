/*
 * Mutable property reference for a DownloadResult's reasonCode, where get returns the Int and set
 * casts the receiver before writing.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.reasonCode listed in the Realm field metadata.
 */
internal object DownloadResultReasonCodeField : MutablePropertyReference1Impl(DownloadResult::class.java, "reasonCode", "getReasonCode()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).reasonCode

    /**
     * Any Number is narrowed with toInt, so a Long 5 stores 5; a null value makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).reasonCode = (value as Number).toInt()
    }
}
