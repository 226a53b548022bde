/*
 * Reads and writes PlayQueue.ruleFavourite through one shared property reference; a value that is
 * not a Boolean makes set throw.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueRuleFavouriteRef : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleFavourite", "getRuleFavourite()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).ruleFavourite
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).ruleFavourite = value  as Boolean
  }
}
