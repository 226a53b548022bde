/*
 * Exposes PlayQueue.smart through a mutable property reference, casting the untyped receiver to
 * PlayQueue and the value to Boolean when setting.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueSmartRef : MutablePropertyReference1Impl(PlayQueue::class.java, "smart", "getSmart()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).smart
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).smart = value  as Boolean
  }
}
