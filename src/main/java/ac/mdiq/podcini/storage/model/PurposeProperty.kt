/*
 * Gives reflective read and write access to an Image's purpose property, casting the untyped
 * receiver to Image and the value to a nullable String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PurposeProperty: MutablePropertyReference1Impl(Image::class.java, "purpose", "getPurpose()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Image).purpose
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Image).purpose = value as String?
    }
}
