package ac.mdiq.podcini.storage.model

import kotlin.reflect.KMutableProperty1

// Primary key property `id` of the model class.
internal val shareLogPrimaryKeyField: KMutableProperty1<ShareLog, Long> get() = ShareLog::id
