/*
 * Mutable property reference to PlayQueue.libraryModelVersion; set accepts any Number and converts
 * it with toInt, so a Long 2L is stored as the Int 2.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields3 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "libraryModelVersion", "getLibraryModelVersion()I", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).libraryModelVersion

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).libraryModelVersion = (value as Number).toInt()
    }
}
