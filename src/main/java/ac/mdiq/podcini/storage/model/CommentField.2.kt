package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Delegates get and set to SubscriptionLog.comment, so null is a valid value.
 */
object CommentField : KMutableProperty1<SubscriptionLog, String?> by SubscriptionLog::comment
