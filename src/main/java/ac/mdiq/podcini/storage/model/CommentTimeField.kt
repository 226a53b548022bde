/*
 * Mutable property reference to the Long Episode.commentTime, casting the untyped receiver to
 * Episode.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("UNCHECKED_CAST")
internal object CommentTimeField : MutablePropertyReference1Impl(Episode::class.java, "commentTime", "getCommentTime()J", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).commentTime
    /**
     * Any Number is accepted, e.g. Int 42 becomes 42L.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).commentTime = (value as Number).toLong() }
}
