/*
 * Exposes ShareLog.details as a mutable property reference holding a non-null String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val shareLogFieldDetails: KMutableProperty1<ShareLog, String> get() = ShareLog::details
