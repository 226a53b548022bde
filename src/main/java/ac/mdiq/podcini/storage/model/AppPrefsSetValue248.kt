/*
 * Replaces a dictionary property of a managed object, selected by its property key, with the
 * entries of the dictionary held in the captured value. It obtains the dictionary at that key,
 * empties it, then copies every entry in through a map operator using the given update policy and
 * cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue248(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val inner: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Clearing before putAll makes the stored dictionary an exact replacement, so old keys
        // absent from the new value do not survive.
        RealmInterop.realm_dictionary_clear(inner)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, inner, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
