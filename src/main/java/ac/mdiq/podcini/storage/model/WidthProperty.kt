/*
 * Gives reflective read and write access to an Image's width property; the receiver must be an
 * Image and the value an Int or null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WidthProperty: MutablePropertyReference1Impl(Image::class.java, "width", "getWidth()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Image).width
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Image).width = value as Int?
    }
}
