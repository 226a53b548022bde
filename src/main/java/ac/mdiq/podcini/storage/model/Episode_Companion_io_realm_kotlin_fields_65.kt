/*
 * Reads and writes Episode.forceVideo, a primitive boolean per the Z descriptor, via an untyped
 * property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_65: MutablePropertyReference1Impl(
    Episode::class.java,
    "forceVideo",
    "getForceVideo()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).forceVideo
    }

    /**
     * Unlike hasEmbeddedPicture, a null value throws here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).forceVideo = value as Boolean
    }
}
