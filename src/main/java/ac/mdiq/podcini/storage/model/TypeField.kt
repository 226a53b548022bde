/*
 * Exposes SubscriptionLog's type as a standalone mutable property reference that forwards every
 * get and set call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object TypeField : KMutableProperty1<SubscriptionLog, String?> by SubscriptionLog::type
