package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object KeyNumberOfReviewsProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "KEY_NUMBER_OF_REVIEWS",
    "getKEY_NUMBER_OF_REVIEWS()I",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).KEY_NUMBER_OF_REVIEWS
    /**
     * toInt keeps only the low 32 bits, so a Long above Int.MAX_VALUE wraps around.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).KEY_NUMBER_OF_REVIEWS = (value as Number).toInt()
    }
}
