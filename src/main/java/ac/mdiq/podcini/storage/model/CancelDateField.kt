/*
 * Exposes SubscriptionLog's cancelDate as a standalone mutable property reference that forwards
 * every get and set call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object CancelDateField : KMutableProperty1<SubscriptionLog, Long> by SubscriptionLog::cancelDate
