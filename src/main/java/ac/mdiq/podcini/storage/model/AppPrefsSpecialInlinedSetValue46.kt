/*
 * Sets an object link on a managed AppPrefs property, picked out by its column key, from the
 * object held in a RealmAny. A managed object has to share the parent's realm reference. An
 * unmanaged one is copied into that realm first. The resulting reference is then encoded in a
 * temporary native allocator, written, and the allocator is freed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/** Writes an object held in a RealmAny to the property; unmanaged objects are copied into the realm first. */
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$46`(
    private val `$obj`: RealmObjectReference<ac.mdiq.podcini.storage.model.AppPrefs?>,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<Any, RealmObjectReference<out BaseRealmObject?>?>
) : (RealmAny) -> kotlin.Unit {
    override operator fun invoke(realmValue: RealmAny) {
        val reference = `$obj`
        // Null when the RealmAny holds no object; the checks below are then skipped and the
        // transport is built from null.
        var value: BaseRealmObject? = realmValue.asRealmObject(BaseRealmObject::class)
        // Done before any import, so an invalid parent stops the call before copyToRealm runs.
        reference.checkValid()
        val mediator: Mediator = reference.mediator
        val owner: RealmReference = reference.owner
        if (value != null) {
            val valueReference = value.getRealmObjectReference()
            if (valueReference != null) {
                // Comparing owners stops a link to an object read from a different realm instance
                // or version.
                if (valueReference.owner != owner) {
                    throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                }
            } else {
                // The managed copy replaces the unmanaged input, so the reference taken below is
                // never null for a non-null input.
                value = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, updatePolicy, cache)
            }
        }
        val objectReference = value?.getRealmObjectReference()
        // Holds the native memory of the transport, so it must outlive the setValueTransportByKey
        // call.
        val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(reference, PropertyKey(key),
            allocator.realmObjectTransport(objectReference))
        // Freed once the transport has been written.
        allocator.free()
    }
}
