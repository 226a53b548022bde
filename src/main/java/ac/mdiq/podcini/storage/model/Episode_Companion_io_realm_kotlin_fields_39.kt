/*
 * Reads and writes Episode.clipStorageUri through a reflective mutable property reference, casting
 * the untyped receiver to Episode before each access.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_39: MutablePropertyReference1Impl(
    Episode::class.java,
    "clipStorageUri",
    "getClipStorageUri()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).clipStorageUri
    }

    /**
     * A null or non-String value throws instead of being stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).clipStorageUri = value as String
    }
}
