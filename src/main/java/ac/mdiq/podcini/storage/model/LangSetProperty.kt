/*
 * Mutable property reference for Feed.langSet, a RealmSet of strings; set checks only the RealmSet
 * type at runtime, because the String element type is erased.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmSet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object LangSetProperty : MutablePropertyReference1Impl(Feed::class.java, "langSet", "getLangSet()Lio/github/zentelin/krdb/types/RealmSet;", 0) {
    override fun get(receiver: Any?) = (receiver as Feed).langSet
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Feed).langSet = value as RealmSet<String>
    }
}
