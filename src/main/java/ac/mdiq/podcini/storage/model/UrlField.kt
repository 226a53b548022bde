/*
 * Exposes SubscriptionLog's url as a standalone mutable property reference that forwards every get
 * and set call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object UrlField : KMutableProperty1<SubscriptionLog, String?> by SubscriptionLog::url
