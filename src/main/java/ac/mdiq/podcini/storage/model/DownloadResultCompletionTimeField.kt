/*
 * Gives get and set access to a DownloadResult's completionTime as a mutable property reference;
 * the J in the descriptor marks a long-returning getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.completionTime listed in the Realm field metadata.
 */
internal object DownloadResultCompletionTimeField : MutablePropertyReference1Impl(DownloadResult::class.java, "completionTime", "getCompletionTime()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).completionTime

    /**
     * Any Number is converted to Long, so an Int 7 stores 7L; a null value makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).completionTime = (value as Number).toLong()
    }
}
