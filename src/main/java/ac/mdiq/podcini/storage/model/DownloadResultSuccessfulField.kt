/*
 * Mutable property reference for a DownloadResult's isSuccessful, whose descriptor names the
 * getter isSuccessful with a boolean (Z) return.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 *  Property reference to DownloadResult.isSuccessful listed in the Realm field metadata.
 */
internal object DownloadResultSuccessfulField : MutablePropertyReference1Impl(DownloadResult::class.java, "isSuccessful", "isSuccessful()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as DownloadResult).isSuccessful

    /**
     * The value must be a Boolean; unlike the number fields there is no conversion, and null makes
     * the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as DownloadResult).isSuccessful = value as Boolean
    }
}
