/*
 * Gives untyped read and write of Episode.fileUrl, whose getter descriptor returns String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_50: MutablePropertyReference1Impl(
    Episode::class.java,
    "fileUrl",
    "getFileUrl()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).fileUrl
    }

    /**
     * A null or non-String value throws before the field changes.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).fileUrl = value as String
    }
}
