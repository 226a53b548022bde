/*
 * Mutable property reference for Feed.customTitle; set casts to String?, so a null value is
 * accepted and stored, while a non-String value throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CustomTitleProperty : MutablePropertyReference1Impl(Feed::class.java, "customTitle", "getCustomTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).customTitle
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).customTitle = value as String?
    }
}
