/*
 * Exposes ShareLog.status as a mutable Int property reference for reflective reads and writes.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val shareLogFieldStatus: KMutableProperty1<ShareLog, Int> get() = ShareLog::status
