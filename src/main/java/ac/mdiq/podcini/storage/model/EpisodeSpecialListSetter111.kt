/*
 * Replaces the whole content of one list property on a managed object with the elements of a list
 * carried in the [value] RealmAny. The native list is fetched by property key and emptied. It is
 * then refilled from index 0 through a RealmAny list operator, which is given the stored update
 * policy and cache. The file-level suppression lets this class reach library members that are not
 * public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the contents of the list property with the given key by the elements of the list held in [value].
 */
public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$111` (
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
): Function1<RealmAny, Any> {
    override public operator fun invoke(realmValue: RealmAny): Any {
        val reference = obj.mediator
        val owner: RealmReference = obj.owner

        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the call a replacement: a stored [a, b] with a new value holding
        // [c] ends as [c], not [a, b, c].
        RealmInterop.realm_list_clear(nativePointer)


        val operator: RealmAnyListOperator = realmAnyListOperator(
            reference,
            owner,
            nativePointer,
            false,
            false
        )
        // If value is not a RealmAny, this cast throws ClassCastException after the clear above
        // has run. Inserting at index 0 into the emptied list keeps the source order.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
