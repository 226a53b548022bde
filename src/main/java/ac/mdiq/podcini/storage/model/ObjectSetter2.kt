/*
 * Writes a link to another object into one property of a managed object. Invoke unwraps the
 * RealmAny argument as a BaseRealmObject and passes it to RealmObjectHelper.setObjectByKey. The
 * owning object reference, the property key, and the update policy and cache for copying are all
 * fixed when the instance is created.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class ObjectSetter2(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
        private val updatePolicy: UpdatePolicy,
        private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        val v = value.asRealmObject(BaseRealmObject::class)
        // Unmanaged objects are copied into the realm before being linked
        RealmObjectHelper.setObjectByKey(
            obj,
            key,
            v,
            updatePolicy,
            cache
        )
    }
}
