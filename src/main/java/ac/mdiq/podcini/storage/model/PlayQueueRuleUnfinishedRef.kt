/*
 * Property reference over PlayQueue.ruleUnfinished; get returns the flag as Any, and set accepts
 * only a Boolean, throwing on any other value.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueRuleUnfinishedRef : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleUnfinished", "getRuleUnfinished()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).ruleUnfinished
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).ruleUnfinished = value  as Boolean
  }
}
