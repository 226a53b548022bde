/*
 * Replaces a dictionary property of a managed object with the captured value's dictionary. The
 * native map at the property key is emptied, and then every entry is put back in through a map
 * operator, with the captured update policy and cache passed along.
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

public class LibraryLocationSetValue40(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> =
                RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Because the map is cleared first, entries whose keys are absent from the new dictionary
        // are dropped, not kept.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> =
                realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
