/*
 * Writes a single object link into one property key of a managed object. The incoming RealmAny is
 * read as an object; a managed one must belong to the target's realm, while an unmanaged one is
 * first copied in using the given update policy and cache. The resulting reference becomes a
 * native transport value set by key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeRealmObjectSetter(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<Any, Any?>
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val realmObject = realmValue.asRealmObject(BaseRealmObject::class)
        obj.checkValid()
        val mediator = obj.mediator
        val realm = obj.owner
        // Managed objects must belong to the same realm version; unmanaged ones are copied in first
        val value = realmObject?.run {
            val reference = this.getRealmObjectReference()
            if (reference != null) {
                require(reference.owner == realm) {
                    "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                            "up-to-date version of the object in the given context before importing\n" +
                            "it."
                }
                this
            } else {
                copyToRealm(mediator, realm.asValidLiveRealmReference(), this, updatePolicy, cache)
            }
        }
        // A null input skips the block above, so a null reference is passed on to the transport.
        val realmObjectReference = value?.getRealmObjectReference()
        val allocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            allocator.realmObjectTransport(realmObjectReference)
        )
        // The transport lives in allocator memory, so it is freed only after the set call.
        allocator.free()
    }
}
