/*
 * Property reference for the String field PlayQueue.ruleKind; set casts to a non-null String, so
 * passing null throws rather than clearing the field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueRuleKindRef : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleKind", "getRuleKind()Ljava/lang/String;", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).ruleKind
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).ruleKind = value  as String
  }
}
