/*
 * Replaces a dictionary property of a managed AppAttribs object with the entries of the RealmAny
 * dictionary held in value. The native dictionary at key is fetched, emptied, then filled by
 * putAll through a String-keyed operator bound to the object's mediator and owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppAttribsMapSetter36(
    val obj: RealmObjectReference<AppAttribs>,
    val key: PropertyKey,
    val value: Any?,
    val updatePolicy: UpdatePolicy,
    val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first drops keys that are absent from the new dictionary, so the stored map
        // ends up equal to it instead of merged with the old one.
        RealmInterop.realm_dictionary_clear(nativePointer)

        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )

        operator.putAll((value as RealmAny).asDictionary(), updatePolicy,
            cache)
    }
}
