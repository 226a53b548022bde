/*
 * Replaces a dictionary stored in a RealmAny property of a managed LibraryFileMove with the
 * entries of the value captured at construction. That value must be a RealmAny holding a
 * dictionary, or the cast below throws.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveMapSetter20(
    private val obj: RealmObjectReference<LibraryFileMove>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // The property is set to a dictionary and cleared first, so old keys missing from the new
        // value do not survive.
        val mapPointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(mapPointer)
        // putAll writes every new entry under the given update policy and shared copy cache.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            mapPointer,
            false,
            false,
        ).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
    }
}
