/*
 * Links one field of a managed object to the Realm object inside a RealmAny. After the target is
 * checked as valid, the object is either accepted because it shares the target's owner, or copied
 * into the realm if unmanaged. Its reference is then written as a transport under the column key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class LibraryFolderObjectSetter18(obj: RealmObjectReference, key: Long, updatePolicy: UpdatePolicy, cache: Map<Any, Any>) : (RealmAny) -> Unit {
    private val obj = obj
    private val key = key
    private val updatePolicy = updatePolicy
    private val cache = cache
    override fun invoke(realmValue: RealmAny) {
        val objRef = realmValue.asRealmObject(BaseRealmObject::class).let { it ->
            obj.checkValid()
            val mediator = obj.mediator
            val reference = obj.owner
            if (it != null) {
                val existingRef = it.realmObjectReference
                if (existingRef != null) {
                    // A managed object with a different owner, such as an outdated version, fails
                    // here with IllegalArgumentException, and the field is left untouched.
                    require(existingRef.owner == reference) {
                        "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                "up-to-date version of the object in the given context before importing\n" +
                                "it."
                    }
                    // A managed object in the same realm is used directly, and no copy is made.
                    it
                } else {
                    // Unmanaged objects are imported into the realm first
                    copyToRealm(mediator, reference.asValidLiveRealmReference(), it, updatePolicy, cache)
                }
            } else {
                // No object means a null reference, which is written as a null link.
                null
            }
        }?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(objRef)
        )
        // Releases the native memory that backs the transport once the value has been written.
        allocator.free()
    }
}
