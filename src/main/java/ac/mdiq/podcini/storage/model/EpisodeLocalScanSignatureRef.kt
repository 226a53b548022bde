/*
 * A private reflective property reference for Episode.localScanSignature, whose untyped get and
 * set cast the receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object EpisodeLocalScanSignatureRef : MutablePropertyReference1Impl(Episode::class.java, "localScanSignature", "getLocalScanSignature()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).localScanSignature
    }
    /**
     * The cast to String? lets null through, and any other non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).localScanSignature = value as String?
    }
}
