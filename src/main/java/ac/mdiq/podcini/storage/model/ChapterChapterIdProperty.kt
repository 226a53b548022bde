/*
 * Exposes Chapter.chapterId as a mutable property reference, so generic code can read it, or
 * assign a String to it, through reflection-style get and set calls.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object ChapterChapterIdProperty : MutablePropertyReference1Impl(Chapter::class.java, "chapterId", "getChapterId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Chapter).chapterId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chapter).chapterId = value as String
    }
}
