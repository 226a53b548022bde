/*
 * Property reference for Feed.isPaged; its getter descriptor is isPaged()Z rather than a
 * get-prefixed name, and set requires a Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IsPagedProperty : MutablePropertyReference1Impl(Feed::class.java, "isPaged", "isPaged()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).isPaged
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).isPaged = value as Boolean
    }
}
