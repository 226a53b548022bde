/*
 * Replaces a dictionary property of a managed AppAttribs with the dictionary held in value, a
 * RealmAny. invoke ignores its own argument. It fetches the map at key, empties it and puts all of
 * value's entries through a String-keyed operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppAttribsSetValueLambda44(val obj: RealmObjectReference<AppAttribs>, val key: Long, val value: Any?,
val updatePolicy: UpdatePolicy, val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(it: RealmAny) {
        val dictionaryRef: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without this clear, keys missing from value would stay in the stored dictionary after
        // putAll.
        RealmInterop.realm_dictionary_clear(dictionaryRef)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictionaryRef, false, false)
        // value must be a RealmAny, or the cast throws ClassCastException before any entry is
        // written.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
