/*
 * Serves as a callback that writes one object link into field key of obj. After checking that obj
 * is valid, it accepts a managed value only from obj's own realm version and copies an unmanaged
 * one into the live realm with updatePolicy and cache. The resulting reference is then wrapped in
 * a native transport, written by key, and the allocator is freed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores the object held by a [RealmAny] in the field [key] of [obj],
 * copying it into the realm first when it is still unmanaged.
 */
class AutoDLEQObjectSetter38(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>)  :  Function1<RealmAny, Unit> {
    override fun invoke(realmAny: RealmAny)  {
        var value: BaseRealmObject? = realmAny.asRealmObject<BaseRealmObject>()
        obj.checkValid()
        val mediator = obj.mediator
        val realmReference = obj.owner
        // A null value skips the version check and the copy, so a null reference is written into
        // the field.
        if (value != null) {
            val valueReference = value.realmObjectReference
            if (valueReference != null) {
                // managed objects must belong to the same realm version
                if (valueReference.owner != realmReference) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            } else value = copyToRealm(mediator, realmReference.asValidLiveRealmReference(), value, updatePolicy, cache)
        }
        val memTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, memTrackingAllocator.realmObjectTransport(value?.realmObjectReference))
        // Freeing comes after the write because the transport's native memory must stay alive
        // while the write reads it.
        memTrackingAllocator.free()
    }
}
