/*
 * Exposes SubscriptionLog's title as a standalone mutable property reference that forwards every
 * get and set call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

object TitleField: KMutableProperty1<SubscriptionLog, String?> by SubscriptionLog::title
