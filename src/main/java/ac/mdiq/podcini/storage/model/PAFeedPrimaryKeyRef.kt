/*
 * Reflective get and set for the same PAFeed.id property that PAFeedIdFieldRef covers. It uses the
 * same toInt narrowing of any Number value, so both references read and write identical data.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PAFeedPrimaryKeyRef : MutablePropertyReference1Impl(PAFeed::class.java, "id", "getId()I", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PAFeed).id
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as PAFeed).id = (value as Number).toInt()
    }
}
