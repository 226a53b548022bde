/*
 * Replaces the contents of a dictionary property, picked by its numeric key, with the entries held
 * in the captured value. Invoke ignores its own argument and relies on captured state: it gets the
 * native dictionary for the property, clears it, and writes every entry through a RealmAny map
 * operator with String keys, applying the captured update policy and copy cache.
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

class `PAFeed$special$$inlined$setValue$io_github_zentelin_krdb_library$16`(obj: RealmObjectReference<*>, key: Long, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*>
    private val key: Long
    private val value: Any?
    private val updatePolicy: UpdatePolicy

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    override fun invoke(realmValue: RealmAny) {
        // Replace the stored dictionary with the entries of the given value
        val ptr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
            this.obj.objectPointer,
            PropertyKey(this.key)
        )
        // Clearing first drops keys absent from the new value; without it, a stored {a, b} merged
        // with {b, c} would keep a.
        RealmInterop.realm_dictionary_clear(ptr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            this.obj.mediator,
            this.obj.owner,
            ptr,
            false,
            false
        )
        // The cast fails if value is null or not a RealmAny.
        operator.putAll((this.value as RealmAny).asDictionary(), this.updatePolicy, this.cache)
    }

    init {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }
}
