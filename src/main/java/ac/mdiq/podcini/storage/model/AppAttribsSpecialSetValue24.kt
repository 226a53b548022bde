/*
 * Overwrites a dictionary property of a managed object with the entries of a captured RealmAny
 * dictionary. Each call fetches the native map at the key, clears it, and wraps it in a
 * string-keyed RealmAny map operator. It then puts every captured entry with the stored update
 * policy and cache. The RealmAny passed to invoke is not used.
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

internal class AppAttribsSpecialSetValue24(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit  {
    override fun invoke(realmValue: RealmAny) {
        // Because the map is emptied first, the property ends up holding exactly the captured
        // entries and none of its old keys.
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_dictionary_clear(nativePointer)
        // The operator draws on the object's mediator and owner so nested objects land in this
        // realm; value must be a RealmAny, or the cast below throws ClassCastException.
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The dictionary is filled from the captured value, not from the lambda argument
        return operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache = cache)    }

}
