/*
 * Mutable property reference for Feed.nextPageLink; get returns the stored string, which may be
 * null, and set assigns any String or null value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NextPageLinkProperty : MutablePropertyReference1Impl(Feed::class.java, "nextPageLink", "getNextPageLink()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).nextPageLink
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).nextPageLink = value as String?
    }
}
