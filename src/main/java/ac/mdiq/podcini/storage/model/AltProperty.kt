/*
 * Gives reflective read and write access to an Image's alt property; a receiver that is not an
 * Image fails the cast, and the value must be a String or null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AltProperty: MutablePropertyReference1Impl(Image::class.java, "alt", "getAlt()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Image).alt
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Image).alt = value as String?
    }
}
