/*
 * Mutable property reference to Episode.podcastIndexChapterUrl; get and set cast the untyped
 * receiver to Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object PodcastIndexChapterUrlField : MutablePropertyReference1Impl(Episode::class.java, "podcastIndexChapterUrl", "getPodcastIndexChapterUrl()Ljava/lang/String;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).podcastIndexChapterUrl
    /**
     * The nullable cast lets null through to the property.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).podcastIndexChapterUrl = value as String? }
}
