/*
 * Wraps SubscriptionsPrefs.tagsSel, a RealmSet of String, as a mutable property reference read and
 * written with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TagsSelField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "tagsSel", "getTagsSel()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).tagsSel
    }

    /**
     * Only the RealmSet type is checked here; the element type is erased, so wrong elements pass.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).tagsSel = value as RealmSet<String>
    }
}
