package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property handle for Feed.id. set widens an Int with toLong, so 7 becomes 7L.
 */
internal object IdProperty : MutablePropertyReference1Impl(Feed::class.java, "id", "getId()J", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).id
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).id = (value as Number).toLong()
    }
}
