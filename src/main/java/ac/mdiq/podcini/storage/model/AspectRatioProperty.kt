/*
 * Gives reflective read and write access to an Image's aspectRatio property, casting the untyped
 * receiver to Image and the value to a nullable String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AspectRatioProperty: MutablePropertyReference1Impl(Image::class.java, "aspectRatio", "getAspectRatio()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Image).aspectRatio
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Image).aspectRatio = value as String?
    }
}
