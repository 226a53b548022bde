/*
 * Overwrites a dictionary-typed property of a managed object with the entries of the RealmAny
 * dictionary given at construction. The native dictionary for the key is fetched and cleared, then
 * refilled through a map operator bound to the object's mediator and owner. The suppression allows
 * use of the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

/**
 * A value that is not a RealmAny holding a dictionary makes the cast in invoke throw.
 */
class SpecialSetAnyMap64(private val obj: RealmObjectReference<*>,
                                                    private val key: Long,
                                                    private val value: Any,
                                                    private val updatePolicy: UpdatePolicy,
                                                    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying the dictionary first drops keys that value lacks; putAll alone would keep them.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
