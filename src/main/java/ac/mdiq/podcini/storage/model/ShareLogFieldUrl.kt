package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Mutable reference to ShareLog.url; its String type admits no null.
 */
internal val shareLogFieldUrl: KMutableProperty1<ShareLog, String> get() = ShareLog::url
