/*
 * Replaces a dictionary property with the entries of a RealmAny dictionary: invoke opens the
 * native dictionary for the stored key, empties it, wraps it in a RealmAnyMapOperator and puts all
 * of value's entries with the stored update policy and cache.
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

internal class SetValueAction104(
    obj: RealmObjectReference<*>,
    key: Long,
    value: Any,
    updatePolicy: UpdatePolicy,
    cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    private val obj: RealmObjectReference<*>

    private val key: Long

    /**
     * Cast to RealmAny when invoke runs, so a value of any other type throws then, after the clear
     * below has already run.
     */
    private val value: Any

    private val updatePolicy: UpdatePolicy

    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>

    init {
        this.obj = obj
        this.key = key
        this.value = value
        this.updatePolicy = updatePolicy
        this.cache = cache
    }

    override fun invoke(p: RealmAny) {
        val nativePtr = RealmInterop.realm_set_dictionary(
            obj.objectPointer,
            PropertyKey(key)
        )
        // Emptying first means old keys not present in value are dropped, e.g. entries a and b
        // replaced by b and c leave only b and c.
        RealmInterop.realm_dictionary_clear(nativePtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        )
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
