package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

/**
 * Mutable reference to ShareLog.title; its String type admits no null.
 */
internal val shareLogFieldTitle: KMutableProperty1<ShareLog, String> get() = ShareLog::title
