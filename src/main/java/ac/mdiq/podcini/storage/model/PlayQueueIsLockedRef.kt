/*
 * Wraps PlayQueue.isLocked in a mutable property reference whose getter signature is isLocked()Z,
 * following Kotlin's naming for an is-prefixed Boolean property.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueIsLockedRef : MutablePropertyReference1Impl(PlayQueue::class.java, "isLocked", "isLocked()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).isLocked
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).isLocked = value  as Boolean
  }
}
