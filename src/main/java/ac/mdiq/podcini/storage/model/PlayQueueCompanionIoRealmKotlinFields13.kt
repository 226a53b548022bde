/*
 * Mutable property reference to PlayQueue.ruleBrowseFilter; get returns the stored String typed as
 * Any?, and set writes only after both the receiver cast and the value cast succeed.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueCompanionIoRealmKotlinFields13 : MutablePropertyReference1Impl(
    PlayQueue::class.java, "ruleBrowseFilter", "getRuleBrowseFilter()Ljava/lang/String;", 0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).ruleBrowseFilter

    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).ruleBrowseFilter = value as String
    }
}
