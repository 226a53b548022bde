/*
 * Exposes ShareLog.id as a mutable Long reference, the same property as shareLogPrimaryKeyField.
 */
package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

internal val shareLogFieldId: KMutableProperty1<ShareLog, Long> get() = ShareLog::id
