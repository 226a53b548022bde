/*
 * Gives untyped access to Episode.chaptersLoaded, whose descriptor ending in Z marks a primitive
 * boolean getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_44: MutablePropertyReference1Impl(
    Episode::class.java,
    "chaptersLoaded",
    "getChaptersLoaded()Z",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).chaptersLoaded
    }

    /**
     * A null value throws, since the cast targets non-null Boolean.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).chaptersLoaded = value as Boolean
    }
}
