package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Mutable reference to ShareLog.type; its String type admits no null.
 */
internal val shareLogFieldType: KMutableProperty1<ShareLog, String> get() = ShareLog::type
