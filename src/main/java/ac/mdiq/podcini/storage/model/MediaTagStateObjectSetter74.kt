/*
 * Stores one object in an object-typed property of a managed object, checking that a managed value
 * shares the owner's realm and copying an unmanaged value in before the link is written.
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

class `MediaTagState$special$$inlined$setValue$io_github_zentelin_krdb_library$74`(private val obj: RealmObjectReference<*>, private val key: Long, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Validity of the target object is checked before any import, so a closed or deleted
        // target fails before any copy is made.
        obj.checkValid()
        val mediator = obj.mediator
        val issueWithUnmanagedObject = "Cannot import an outdated object. Use findLatest(object) to find an\n" +
            "up-to-date version of the object in the given context before importing\n" +
            "it."

        val realm = obj.owner
        var import: BaseRealmObject? = value
        if (import != null) {
            val valReference = import.realmObjectReference
            if (valReference != null) {
                // The comparison is against obj.owner, so a value read from a different realm
                // instance is rejected even if it describes the same data.
                require(realm == valReference.owner) { issueWithUnmanagedObject }
            }
            else // Copy unmanaged Realm Object
                import = copyToRealm(mediator, realm.asValidLiveRealmReference(), import, updatePolicy, cache)
        }
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), allocator.realmObjectTransport(import?.realmObjectReference))
        // Freeing releases the native memory used by the transport value built above.
        allocator.free()
    }
}
