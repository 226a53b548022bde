/*
 * Provides untyped read and write of Episode.podcastIndexChapterUrl; the JVM descriptor names a
 * getter returning String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object Episode_Companion_io_realm_kotlin_fields_42: MutablePropertyReference1Impl(
    Episode::class.java,
    "podcastIndexChapterUrl",
    "getPodcastIndexChapterUrl()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Episode).podcastIndexChapterUrl
    }

    /**
     * Assigning null or a non-String value throws instead of storing it.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).podcastIndexChapterUrl = value as String
    }
}
