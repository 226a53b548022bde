/*
 * Exposes SubscriptionLog's link as a standalone mutable property reference that forwards every
 * get and set call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object LinkField : KMutableProperty1<SubscriptionLog, String?> by SubscriptionLog::link
