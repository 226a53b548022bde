/*
 * Exposes Chapter.imageUrl as a mutable property reference; get and set both cast the untyped
 * receiver to Chapter before touching the field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object ChapterImageUrlProperty : MutablePropertyReference1Impl(Chapter::class.java, "imageUrl", "getImageUrl()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Chapter).imageUrl

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chapter).imageUrl = value as String
    }
}
