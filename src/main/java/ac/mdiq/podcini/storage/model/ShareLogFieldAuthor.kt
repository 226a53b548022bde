package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Mutable reference to ShareLog.author; its String type admits no null.
 */
internal val shareLogFieldAuthor: KMutableProperty1<ShareLog, String> get() = ShareLog::author
