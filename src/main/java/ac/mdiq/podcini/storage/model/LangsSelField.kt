/*
 * Wraps SubscriptionsPrefs.langsSel, a RealmSet of String, as a mutable property reference read
 * and written with an untyped receiver.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LangsSelField : MutablePropertyReference1Impl(SubscriptionsPrefs::class.java, "langsSel", "getLangsSel()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as SubscriptionsPrefs).langsSel
    }

    /**
     * Only the RealmSet type is checked here; the element type is erased, so wrong elements pass.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SubscriptionsPrefs).langsSel = value as RealmSet<String>
    }
}
