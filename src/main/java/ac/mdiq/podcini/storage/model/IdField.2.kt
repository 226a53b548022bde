package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Setter takes any Number and converts it with toLong, so a boxed Int also works.
 */
internal object IdField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).id
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).id = (value as Number).toLong()
    }
}
