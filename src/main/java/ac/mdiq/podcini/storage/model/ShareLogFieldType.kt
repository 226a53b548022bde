package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Mutable reference to ShareLog.type; it is a String? as ShareLog declares it, so null
 * is a valid value.
 */
internal val shareLogFieldType: KMutableProperty1<ShareLog, String?> get() = ShareLog::type
