package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Delegates to SubscriptionLog.rating, a non-null Int with no range check here.
 */
object RatingField : KMutableProperty1<SubscriptionLog, Int> by SubscriptionLog::rating
