/*
 * Overwrites the dictionary in a mixed property with the entries of the captured value. The native
 * dictionary is set at the key and emptied, then refilled through a String-keyed map operator, so
 * the result holds only the new entries.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue4(private val obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(nativePointer)
// The unchecked cast narrows the operator to String keys, the key type used by asDictionary.
@Suppress("UNCHECKED_CAST")
val operator = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, issueDeleteOnRemoval = false, setterScope = false) as RealmAnyMapOperator<String>
// The cast on value throws for null or non-RealmAny input once the dictionary is already cleared.
operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
