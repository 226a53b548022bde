/*
 * Mutable property reference for the nullable String Episode.downloadUrl; set accepts null or a
 * String and throws ClassCastException for any other value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DownloadUrlProperty : MutablePropertyReference1Impl(Episode::class.java, "downloadUrl", "getDownloadUrl()Ljava/lang/String;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode).downloadUrl
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).downloadUrl = value as String?
    }
}
