/*
 * Lets code holding only an untyped receiver read or write a PlayQueue's autoDownloadEpisodes flag
 * through one shared property reference, casting receiver and value on every call.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueAutoDownloadEpisodesRef : MutablePropertyReference1Impl(PlayQueue::class.java, "autoDownloadEpisodes", "getAutoDownloadEpisodes()Z", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).autoDownloadEpisodes
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).autoDownloadEpisodes = value  as Boolean
  }
}
