/*
 * Mutable property reference for Episode.forceVideo; get returns the boxed Boolean and set unboxes
 * it, so a null or non-Boolean value throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ForceVideoProperty : MutablePropertyReference1Impl(Episode::class.java, "forceVideo", "getForceVideo()Z", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode)
            .forceVideo
    }

    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).forceVideo = value as Boolean
    }
}
