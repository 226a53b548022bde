/*
 * Gives reflective read and write access to an Image's height property; the receiver must be an
 * Image and the value an Int or null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HeightProperty: MutablePropertyReference1Impl(Image::class.java, "height", "getHeight()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Image).height
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Image).height = value as Int?
    }
}
