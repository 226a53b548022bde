/*
 * Replaces the contents of a list property on a managed AppPrefs object with the list held in the
 * captured value. It gets a native handle for the list at the column key, empties it, then refills
 * it from index 0 through a RealmAny list operator built from the parent's mediator and owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/** Replaces the list stored in the property with the list held in [value]. */
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$43`(
    private val `$obj`: RealmObjectReference<ac.mdiq.podcini.storage.model.AppPrefs?>,
    private val key: Long,
    private val value: kotlin.Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference<out BaseRealmObject?>?>
) : (RealmAny) -> kotlin.Any {
    override operator fun invoke(realmValue: RealmAny): kotlin.Any {
        // The clear and the operator below both act on this one native handle.
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(key))
        // Emptied first, so inserting at index 0 leaves only the new elements instead of placing
        // them ahead of the old ones.
        RealmInterop.realm_list_clear(nativePointer)
        val operator: RealmAnyListOperator = realmAnyListOperator(`$obj`.mediator, `$obj`.owner,
            nativePointer, false, false)
        // value must be a RealmAny; any other type throws ClassCastException here, after the list
        // has already been cleared.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
