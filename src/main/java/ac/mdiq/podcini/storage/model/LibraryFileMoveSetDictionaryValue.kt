// Calls internal members of the krdb library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary property of obj selected by key with the entries of value, using String
 * keys and passing updatePolicy and cache on to putAll.
 */
class LibraryFileMoveSetDictionaryValue(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        val value1: NativePointer<RealmMapT> =
            RealmInterop.realm_set_dictionary(
                this.obj.objectPointer,
                PropertyKey(this.key)
            )
        // Clearing first makes putAll a full replacement; without it, old keys missing from value
        // would stay in the dictionary.
        RealmInterop.realm_dictionary_clear(value1)
        val result =
            realmAnyMapOperator<String>(
                this.obj.mediator,
                this.obj.owner,
                value1,
                false,
                false
            )
        // value must be a non-null RealmAny holding a dictionary, or the cast or !! throws before
        // any entry is written; the dictionary has already been cleared by then.
        result.putAll((this.value as RealmAny?)!!.asDictionary(), this.updatePolicy, this.cache)
    }
}
