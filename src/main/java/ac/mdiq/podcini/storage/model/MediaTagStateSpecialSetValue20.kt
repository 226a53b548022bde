/*
 * Builds a setter closure that replaces a dictionary-valued property with the entries of value. It
 * fetches the native dictionary by key and clears it, then puts every entry through a map
 * operator, so keys missing from value do not survive.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal fun MediaTagStateSpecialSetValue20(obj: RealmObjectReference<out BaseRealmObject>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit = { realmValue ->
    val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
    RealmInterop.realm_dictionary_clear(nativePointer)
    val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
}
