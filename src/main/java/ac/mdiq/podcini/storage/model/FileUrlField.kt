/*
 * Mutable property reference to Episode.fileUrl, casting the untyped receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object FileUrlField : MutablePropertyReference1Impl(Episode::class.java, "fileUrl", "getFileUrl()Ljava/lang/String;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).fileUrl
    /**
     * The nullable cast stores null, while a non-String value throws.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).fileUrl = value as String? }
}
