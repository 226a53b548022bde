/*
 * Property reference for the Int PlayQueue.sortOrderCode; set accepts any Number and narrows it
 * with toInt, so 3.7 is stored as 3.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueSortOrderCodeRef : MutablePropertyReference1Impl(PlayQueue::class.java, "sortOrderCode", "getSortOrderCode()I", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).sortOrderCode
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).sortOrderCode = (value as Number).toInt()
  }
}
