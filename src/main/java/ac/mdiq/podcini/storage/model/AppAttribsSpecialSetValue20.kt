/*
 * Replaces a dictionary property of a managed object with the entries of a captured RealmAny
 * dictionary. Each call gets the native map at the key via realm_set_dictionary and clears it. It
 * then builds a string-keyed RealmAny map operator over the map and puts every captured entry
 * through it. The RealmAny argument to invoke is ignored.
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

internal class AppAttribsSpecialSetValue20(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit  {
    override fun invoke(realmValue: RealmAny) {
        // Clearing first leaves only the captured entries in the property, so keys missing from
        // the new dictionary do not survive.
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_dictionary_clear(nativePointer)
        // The operator uses the object's own mediator and owner, so objects inside the entries go
        // into this realm under the stored policy and cache; a value that is not a RealmAny makes
        // the cast below throw ClassCastException.
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The dictionary is filled from the captured value, not from the lambda argument
        return operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache = cache)
    }

}
