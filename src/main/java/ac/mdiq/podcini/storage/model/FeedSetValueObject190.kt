/*
 * Writes an object link taken from the RealmAny argument into the property at key of a
 * FeedPreferences object. An object that is already managed must share the target's realm
 * reference, or an IllegalArgumentException is thrown. An unmanaged object is copied in through
 * copyToRealm, and the final reference is passed on as a native transport value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.internal.realmObjectReference
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSetValueObject190(val obj: RealmObjectReference<FeedPreferences>, val key: Long, val updatePolicy: UpdatePolicy, val cache: MutableMap<Any, RealmObjectInterop>) :
        (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        var value: BaseRealmObject? = p1.asRealmObject(BaseRealmObject::class)
        // Validity is checked first, because the mediator and owner read next are needed both for
        // the owner comparison and for the copy.
        obj.checkValid()
        val mediator: Mediator = obj.mediator
        val owner: RealmReference = obj.owner
        if (value != null) {
            // Here managed and unmanaged objects part ways: only an object that has no reference
            // reaches the copyToRealm call in the else branch.
            val existing = value.realmObjectReference
            if (existing != null) {
                // A managed object has to come from the same realm version as the target
                if (existing.owner != owner) throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
            } else value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
        }
        // When the argument holds no object, reference is null and that null is the value written
        // at key.
        val reference = value?.realmObjectReference
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, allocator.realmObjectTransport(reference))
        // The transport comes from this allocator, so the allocator is released only after the
        // write has finished.
        allocator.free()
    }
}
