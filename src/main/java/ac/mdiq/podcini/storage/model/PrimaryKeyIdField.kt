/*
 * Exposes SubscriptionLog's id as a standalone mutable property reference that forwards every get
 * and set call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object PrimaryKeyIdField : KMutableProperty1<SubscriptionLog, Long> by SubscriptionLog::id
