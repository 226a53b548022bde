/*
 * A singleton property reference for PlayQueue.ruleDownloaded, where get boxes the Boolean and set
 * casts both the receiver and the value before assigning.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueRuleDownloadedRef : MutablePropertyReference1Impl(PlayQueue::class.java, "ruleDownloaded", "getRuleDownloaded()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).ruleDownloaded
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).ruleDownloaded = value  as Boolean
  }
}
