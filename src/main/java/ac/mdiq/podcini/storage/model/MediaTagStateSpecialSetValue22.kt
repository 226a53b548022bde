/*
 * Builds a setter closure that links the property with the given key to the object held in a
 * RealmAny. The target is checked first, then the value is made managed in the target's realm. A
 * managed object from the same realm is used as is, and an unmanaged one is copied in. Its
 * reference is then sent through a native transport. When the RealmAny holds no object, a null
 * reference is written, which clears the link.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal fun MediaTagStateSpecialSetValue22(obj: RealmObjectReference<out BaseRealmObject>, key: Long, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit = { realmValue ->
    val objValue: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
    obj.checkValid()
    val mediator = obj.mediator
    val realm = obj.owner
    // Managed objects must come from the same realm version; unmanaged ones are copied in
    val managedValue: BaseRealmObject? = if (objValue != null) {
        val valueReference = objValue.realmObjectReference
        // Having a reference is what marks the value as managed; an unmanaged object has none and
        // takes the copy path.
        if (valueReference != null) {
            if (valueReference.owner != realm) {
                throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            }
            objValue
        } else {
            // Importing needs a valid live realm, and updatePolicy settles conflicts when an
            // object with the same primary key already exists.
            copyToRealm(mediator, realm.asValidLiveRealmReference(), objValue, updatePolicy, cache)
        }
    } else null
    val allocator = JvmMemTrackingAllocator()
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(managedValue?.realmObjectReference))
    allocator.free()
}
