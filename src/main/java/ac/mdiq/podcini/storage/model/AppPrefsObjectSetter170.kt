/*
 * Sets an object-link property of an AppPrefs object from a RealmAny. invoke takes the object held
 * in realmValue and turns it into a managed reference in the realm that owns `$obj`. It reuses the
 * object's existing reference or copies it in with `$updatePolicy` and `$cache`. It then writes
 * that reference under `$key` through a transport built in a freshly created allocator. If
 * asRealmObject yields null, managedValue stays null and null is what gets written.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.Mediator
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.RealmReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.MemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.RealmObjectInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class AppPrefsObjectSetter170(
    private val `$obj`: RealmObjectReference<AppPrefs>,
    private val `$key`: Long,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>,
) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        val unmanaged: BaseRealmObject? = realmValue.asRealmObject<BaseRealmObject>(BaseRealmObject::class)
        // The validity check comes before reading mediator and owner, because both feed the copy
        // and the ownership check below.
        `$obj`.checkValid()
        val mediator: Mediator = `$obj`.mediator
        val realm: RealmReference = `$obj`.owner
        // Reuse an already managed object from the same realm, otherwise copy it into the realm first
        val managedValue: RealmObjectReference<BaseRealmObject>? = unmanaged?.let {
            val managedRef: RealmObjectReference<BaseRealmObject>? = it.getRealmObjectReference()
            if (managedRef != null) {
                // Throws IllegalArgumentException when the object is managed under a different
                // realm reference than the owner of `$obj`.
                require(managedRef.owner == realm) {
                            "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                                    "up-to-date version of the object in the given context before importing\n" +
                                    "it."
                        }
                return@let managedRef
            }
            copyToRealm(mediator, realm.asValidLiveRealmReference(), it, `$updatePolicy`, `$cache`).getRealmObjectReference()
        }
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey_n3U4PIw(`$obj`, `$key`, allocator.realmObjectTransport(managedValue as RealmObjectInterop?))
        // The transport is built in allocator memory, so the allocator is freed only after the set
        // call has consumed it.
        return allocator.free()
    }
}
