/*
 * Exposes PlayQueue.launchAutoEQDlWhenEmpty as a mutable property reference; get returns the
 * Boolean boxed as Any?.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to the launchAutoEQDlWhenEmpty property of PlayQueue.
 */
internal object PlayQueueLaunchAutoEQDlWhenEmptyProperty :
    MutablePropertyReference1Impl(PlayQueue::class.java, "launchAutoEQDlWhenEmpty", "getLaunchAutoEQDlWhenEmpty()Z", 0) {
    override fun get(receiver0: Any?): Any? = (receiver0 as PlayQueue).launchAutoEQDlWhenEmpty

    /**
     * Only a Boolean passes the cast; another type or null throws before the PlayQueue is written.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as PlayQueue).launchAutoEQDlWhenEmpty = value as Boolean
    }
}
