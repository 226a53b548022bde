/*
 * Reads and writes the Boolean launchAutoEQDlWhenEmpty of a PlayQueue receiver, with the
 * descriptor naming its getter and Z return type.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LaunchAutoEQDlWhenEmptyProperty : MutablePropertyReference1Impl(PlayQueue::class.java, "launchAutoEQDlWhenEmpty", "getLaunchAutoEQDlWhenEmpty()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as PlayQueue).launchAutoEQDlWhenEmpty
    }

    /**
     * The field is assigned directly from the cast value, with no conversion or range check.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PlayQueue).launchAutoEQDlWhenEmpty = value as Boolean
    }

}
