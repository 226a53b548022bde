/*
 * Gives untyped access to Episode.hasEmbeddedPicture, a nullable Boolean per the java/lang/Boolean
 * descriptor rather than primitive Z.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_64: MutablePropertyReference1Impl(
    Episode::class.java,
    "hasEmbeddedPicture",
    "getHasEmbeddedPicture()Ljava/lang/Boolean;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).hasEmbeddedPicture
    }

    /**
     * The nullable cast lets null through, so set can assign null to the field.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).hasEmbeddedPicture = value as Boolean?
    }
}
