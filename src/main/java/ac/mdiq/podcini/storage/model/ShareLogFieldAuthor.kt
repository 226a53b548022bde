package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Mutable reference to ShareLog.author; it is a String? as ShareLog declares it, so null
 * is a valid value.
 */
internal val shareLogFieldAuthor: KMutableProperty1<ShareLog, String?> get() = ShareLog::author
