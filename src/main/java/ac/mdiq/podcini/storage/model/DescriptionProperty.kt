/*
 * Reads and writes Feed.description through a property reference whose set allows null, because
 * the value is cast to a nullable String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DescriptionProperty : MutablePropertyReference1Impl(Feed::class.java, "description", "getDescription()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).description
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).description = value as String?
    }
}
