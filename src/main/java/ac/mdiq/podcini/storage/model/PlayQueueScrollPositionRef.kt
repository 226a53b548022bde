/*
 * Property reference over the Int PlayQueue.scrollPosition; set converts any Number with toInt, so
 * a Long beyond Int range keeps only its low 32 bits.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueScrollPositionRef : MutablePropertyReference1Impl(PlayQueue::class.java, "scrollPosition", "getScrollPosition()I", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).scrollPosition
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).scrollPosition = (value as Number).toInt()
  }
}
