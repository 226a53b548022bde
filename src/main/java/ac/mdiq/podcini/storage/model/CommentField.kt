/*
 * Property references for the two comment fields: Episode.comment, a non-null String, and
 * SubscriptionLog.comment, which may be null.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal object CommentField : MutablePropertyReference1Impl(Episode::class.java, "comment", "getComment()Ljava/lang/String;", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).comment
    /**
     * The cast is to non-null String, so passing null throws.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).comment = value as String }
}

/**
 * Delegates get and set to SubscriptionLog.comment, so null is a valid value.
 */
object CommentFieldOfSubscriptionLog : KMutableProperty1<SubscriptionLog, String?> by SubscriptionLog::comment
