/*
 * Lets callers holding an untyped PlayQueue read or replace its idsBinList; set is an unchecked
 * generic cast, so the list's element type is not verified at runtime.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PlayQueueIdsBinListRef : MutablePropertyReference1Impl(PlayQueue::class.java, "idsBinList", "getIdsBinList()Lio/github/zentelin/krdb/types/RealmList;", 0) {
  override operator fun get(receiver: Any?): Any? {
    return (receiver as PlayQueue).idsBinList
  }

  override operator fun set(receiver: Any?, value: Any?) {
      (receiver as PlayQueue).idsBinList = value  as RealmList<Long>
  }
}
