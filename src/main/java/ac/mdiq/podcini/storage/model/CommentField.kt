package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object CommentField : MutablePropertyReference1Impl(Episode::class.java, "comment", "getComment()Ljava/lang/String;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).comment
    /**
     * The cast is to non-null String, so passing null throws.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).comment = value as String }
}
