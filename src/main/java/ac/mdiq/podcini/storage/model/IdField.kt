package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Reads and writes go straight to SubscriptionLog.id through the delegated property reference.
 */
object IdField : KMutableProperty1<SubscriptionLog, Long> by SubscriptionLog::id
