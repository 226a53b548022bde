/*
 * Exposes PlayQueue.autoSort as a mutable property reference, so callers with an Any receiver can
 * get the flag boxed or set it from a Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueAutoSortRef : MutablePropertyReference1Impl(PlayQueue::class.java, "autoSort", "getAutoSort()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).autoSort
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).autoSort = value  as Boolean
  }
}
