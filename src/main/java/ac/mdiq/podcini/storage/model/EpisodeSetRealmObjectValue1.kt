/*
 * Sets an object-link property of obj's Episode from the object inside a RealmAny. invoke extracts
 * the object and checks that obj is valid. It then keeps a managed object of the same realm as it
 * is, rejects one managed by another realm reference, and copies an unmanaged one into obj's
 * realm. The resulting object's native reference is turned into a value transport with a temporary
 * allocator and written under key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.getRealmObjectReference

/**
 * Writes the object held in a [io.github.zentelin.krdb.types.RealmAny] into the property at [key], copying it into
 * the realm first when it is unmanaged.
 */
class EpisodeSetRealmObjectValue1(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: Map<Any, io.github.zentelin.krdb.internal.RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>?>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Unit> {
    override fun invoke(realmValue: io.github.zentelin.krdb.types.RealmAny) {
        // The annotation covers the declaration below, where cache is cast from Map to MutableMap.
        @Suppress("UNCHECKED_CAST")

        val realmObject: io.github.zentelin.krdb.types.BaseRealmObject? = realmValue.asRealmObject(io.github.zentelin.krdb.types.BaseRealmObject::class).run {
            // Validates obj before its mediator and owner are read.
            obj.`checkValid$io_github_zentelin_krdb_library`()
            val mediator: io.github.zentelin.krdb.internal.Mediator = obj.mediator
            val realm: io.github.zentelin.krdb.internal.RealmReference = obj.owner

            if (this != null) {
                val otherRef: io.github.zentelin.krdb.internal.RealmObjectReference<out io.github.zentelin.krdb.types.BaseRealmObject>? = this.getRealmObjectReference()
                if (otherRef != null) {
                    // A managed object must belong to the same realm reference as obj; a different
                    // owner throws IllegalArgumentException.
                    if (otherRef.owner != realm) {
                        throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                    }
                    this
                } else {
                    // Unmanaged objects are copied into obj's live realm with updatePolicy; the
                    // cast hands the same cache map to copyToRealm.
                    val otherDbPointer = realm.asValidLiveRealmReference()
                    io.github.zentelin.krdb.internal.copyToRealm<io.github.zentelin.krdb.types.BaseRealmObject>(
                        mediator,
                        otherDbPointer,
                        this,
                        this@EpisodeSetRealmObjectValue1.updatePolicy,
                        this@EpisodeSetRealmObjectValue1.cache as MutableMap<Any?, *>
                    )
                }
            } else {
                // A RealmAny without an object yields null, which leads to a null dbPointer below.
                null
            }
        }

        // Either the existing managed object or the fresh copy supplies the native reference that
        // is stored.
        val dbPointer: io.github.zentelin.krdb.internal.interop.RealmObjectInterop? = realmObject?.getRealmObjectReference()
        io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator().let {
            // Builds the transport from dbPointer inside the allocator, so the transport is only
            // used before free is called.
            val propValue = it.realmObjectTransport_KV5Rrko(dbPointer)
            io.github.zentelin.krdb.internal.RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
                obj,
                key, propValue
            )
            // Release the allocator only once the value has been written.
            it.free()
        }
    }
}
