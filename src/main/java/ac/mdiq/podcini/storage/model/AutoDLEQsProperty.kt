package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property handle for Feed.autoDLEQs. Only the RealmList type is checked at runtime, not the
 * element type, which is AutoDLEQ: the feed screens store AutoDLEQ objects in this list.
 */
internal object AutoDLEQsProperty : MutablePropertyReference1Impl(Feed::class.java, "autoDLEQs", "getAutoDLEQs()Lio/github/zentelin/krdb/types/RealmList;", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).autoDLEQs
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).autoDLEQs = value as RealmList<AutoDLEQ>
    }
}
