/*
 * Mutable property reference to the Long Episode.downloadTime, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object DownloadTimeField : MutablePropertyReference1Impl(Episode::class.java, "downloadTime", "getDownloadTime()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).downloadTime
    /**
     * A Double is truncated, so 2.9 stores 2L.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).downloadTime = (value as Number).toLong() }
}
