/*
 * Mutable property reference for Feed.enabledSecondDLEQ, a boolean per the Z descriptor; set casts
 * the incoming value to Boolean and assigns it unchanged.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EnabledSecondDLEQProperty : MutablePropertyReference1Impl(Feed::class.java, "enabledSecondDLEQ", "getEnabledSecondDLEQ()Z", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).enabledSecondDLEQ
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).enabledSecondDLEQ = value as Boolean
    }
}
