/*
 * Gives reflective read and write access to an Image's href property; the receiver must be an
 * Image and the value a String or null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HrefProperty: MutablePropertyReference1Impl(Image::class.java, "href", "getHref()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Image).href
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Image).href = value as String?
    }
}
