/*
 * Gives Any-typed get and set access to PlayQueue.removeWhenFinished; passing null to set fails
 * the cast to Boolean and throws instead of writing.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueRemoveWhenFinishedRef : MutablePropertyReference1Impl(PlayQueue::class.java, "removeWhenFinished", "getRemoveWhenFinished()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).removeWhenFinished
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).removeWhenFinished = value  as Boolean
  }
}
