/*
 * Mutable property reference to Episode.chaptersLoaded; get and set cast the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object ChaptersLoadedField : MutablePropertyReference1Impl(Episode::class.java, "chaptersLoaded", "getChaptersLoaded()Z", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).chaptersLoaded
    /**
     * A null or non-Boolean value fails the cast.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).chaptersLoaded = value as Boolean }
}
