/*
 * Gives untyped get and set access to PlayQueue.binLimit through a single property reference
 * object.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueBinLimitRef : MutablePropertyReference1Impl(PlayQueue::class.java, "binLimit", "getBinLimit()I", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).binLimit
  }

  /**
   * Any Number is accepted and narrowed with toInt, so 2.9 is stored as 2.
   */
  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).binLimit = (value as Number).toInt()
  }
}
