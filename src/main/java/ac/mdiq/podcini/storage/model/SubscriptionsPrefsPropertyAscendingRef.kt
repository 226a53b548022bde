/*
 * Mutable property reference for SubscriptionsPrefs.propertyAscending; the descriptor suffix Z
 * marks a JVM boolean getter.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SubscriptionsPrefsPropertyAscendingRef : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "propertyAscending", "getPropertyAscending()Z", 0) {
    public override fun get(receiver: Any?): Boolean {
        return (receiver as SubscriptionsPrefs).propertyAscending
    }

    /**
     * A value that is not a Boolean, including null, makes the cast throw and nothing is stored.
     */
    public override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).propertyAscending = value as Boolean
    }
}
