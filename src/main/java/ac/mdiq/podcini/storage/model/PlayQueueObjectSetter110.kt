package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.copyToRealm
import io.github.zentelin.krdb.internal.getRealmObjectReference
import io.github.zentelin.krdb.internal.interop.JvmMemTrackingAllocator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Writes an object link into property key of obj, first importing the target if it is not yet
 * managed.
 */
internal class PlayQueueObjectSetter110(
        private val obj: RealmObjectReference<PlayQueue>,
        private val key: PropertyKey,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, Any?>
) : (RealmAny) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(realmValue: RealmAny) {
        val realmObject = realmValue.asRealmObject(BaseRealmObject::class)
        // obj is checked before mediator and owner are read, so a closed or deleted obj fails
        // here, not during the import.
        obj.checkValid()
        val mediator = obj.mediator
        val owner = obj.owner
        // Holds the managed object to link, or null if realmValue holds no object, which writes a
        // null link.
        val unmanagedValue = realmObject
            ?.let {
                // 1. If the object is already managed by us then accept the value as is.
                val ref = it.getRealmObjectReference()

                if (ref != null) {
                    // A managed object from another Realm version cannot be imported.
                    if (ref.owner != owner) {
                        throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                    } else {
                        it
                    }
                } else {
                    // 2. The object is not managed by us. Insert it. Must be done after
                    // checking for managed objects.
                    copyToRealm(mediator, owner.asValidLiveRealmReference(), it, updatePolicy, cache)
                }
            }
        val memAlloc = JvmMemTrackingAllocator()
        RealmObjectHelper.setValueTransportByKey(obj, key, memAlloc.realmObjectTransport(unmanagedValue?.getRealmObjectReference()))
        // Freed only after the write, since the transport built by memAlloc must stay alive while
        // it is used.
        memAlloc.free()
    }
}
