/*
 * Replaces the whole dictionary held by one Feed property: invoke gets the native dictionary for
 * key, clears it, then puts every entry of the constructor's value, which must be a RealmAny
 * dictionary, using updatePolicy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialMapSetter1(
    private val obj: RealmObjectReference<Feed>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val map_ptr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first drops keys that value lacks; putAll alone would keep them, so {a, b} set
        // to {b} would still hold a.
        RealmInterop.realm_dictionary_clear(map_ptr)
        val list: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, map_ptr, false, false)
        list.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
