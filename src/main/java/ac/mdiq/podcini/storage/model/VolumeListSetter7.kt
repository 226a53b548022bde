// Uses krdb internals, as the generated accessors do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Overwrites the list property named by key with the elements held in value. On invocation the
 * native list is fetched through realm_set_list and emptied, and value's list is then inserted
 * from index 0 using the stored update policy and cache, with insertAll's result returned. Without
 * the clear, old elements would remain after the new ones, and a non-RealmAny value fails the
 * cast.
 */
class VolumeListSetter7(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer =
                RealmInterop.realm_set_list(obj.objectPointer, key)
        RealmInterop.realm_list_clear(nativePointer)
        return with(realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)) {
            insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
        }
    }
}
