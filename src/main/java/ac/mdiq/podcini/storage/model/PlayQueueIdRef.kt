/*
 * Provides get and set of PlayQueue.id through a property reference; set takes any Number and
 * converts it with toLong.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueIdRef : MutablePropertyReference1Impl(PlayQueue::class.java, "id", "getId()J", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).id
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).id = (value as Number).toLong()
  }
}
