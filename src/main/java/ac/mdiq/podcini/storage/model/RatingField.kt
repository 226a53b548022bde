/*
 * Property references for the rating fields of Episode and SubscriptionLog, both Int codes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.reflect.KMutableProperty1

@Suppress("UNCHECKED_CAST")
internal object RatingField : MutablePropertyReference1Impl(Episode::class.java, "rating", "getRating()I", 0) {
    override fun get(thisRef: Any?): Any? = (thisRef as Episode).rating
    /**
     * Number.toInt truncates: a Double 4.7 stores 4, and a Long beyond Int range wraps.
     */
    override fun set(thisRef: Any?, value: Any?) { (thisRef as Episode).rating = (value as Number).toInt() }
}

/**
 * Delegates to SubscriptionLog.rating, a non-null Int with no range check here.
 */
object RatingFieldOfSubscriptionLog : KMutableProperty1<SubscriptionLog, Int> by SubscriptionLog::rating
