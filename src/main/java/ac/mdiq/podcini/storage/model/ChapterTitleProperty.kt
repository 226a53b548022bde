/*
 * Exposes Chapter.title as a mutable property reference; a null or non-String value makes set
 * throw on its cast.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object ChapterTitleProperty : MutablePropertyReference1Impl(Chapter::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Chapter).title

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chapter).title = value as String
    }
}
