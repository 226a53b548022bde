/*
 * Exposes PlayQueue.launchAutoEQDlWhenEmpty as a mutable property reference; get returns the
 * Boolean boxed, and set throws if the receiver is not a PlayQueue or the value is not a Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueLaunchAutoEQDlWhenEmptyRef : MutablePropertyReference1Impl(PlayQueue::class.java, "launchAutoEQDlWhenEmpty", "getLaunchAutoEQDlWhenEmpty()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).launchAutoEQDlWhenEmpty
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).launchAutoEQDlWhenEmpty = value  as Boolean
  }
}
