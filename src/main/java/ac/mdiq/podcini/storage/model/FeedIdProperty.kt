package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FeedIdProperty : MutablePropertyReference1Impl(Episode::class.java, "feedId", "getFeedId()Ljava/lang/Long;", 0) {
    public override fun get(receiver: Any?): Any? {
        return (receiver as Episode).feedId
    }

    /**
     * feedId is a boxed Long, so null is allowed; an Int value throws ClassCastException.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as Episode).feedId = value as Long?
    }
}
