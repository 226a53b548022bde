/*
 * Replaces a dictionary-typed property of a managed object, chosen by key. invoke asks the native
 * layer for the dictionary at that property, empties it, then puts every entry of the captured
 * value through a String-keyed map operator bound to the object's mediator and owner. The RealmAny
 * passed to invoke is not read; the entries come only from the constructor's value, which must be
 * a RealmAny holding a dictionary.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$284` public constructor(
    private val objectReference: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        // Replaces the stored dictionary with the entries of the captured value
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
            objectReference.objectPointer, PropertyKey(key))
        // Clearing first means no old keys survive; only the captured entries remain.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(objectReference.mediator,
                objectReference.owner, nativePointer, false, false)
        // updatePolicy and cache go to putAll with the entries; an empty source dictionary leaves
        // the property empty, and nothing is returned.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
