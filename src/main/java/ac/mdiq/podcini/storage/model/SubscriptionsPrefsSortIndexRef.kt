package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SubscriptionsPrefsSortIndexRef : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "sortIndex", "getSortIndex()I", 0) {
    public override fun get(receiver: Any?): Int {
        return (receiver as SubscriptionsPrefs).sortIndex
    }

    /**
     * Any Number is narrowed with toInt, which keeps the low 32 bits, so Long 4294967297 becomes
     * 1.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).sortIndex = (value as Number).toInt()
    }
}
