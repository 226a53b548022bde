/*
 * Unlike the collection setters, this one uses the RealmAny it is called with. The caller's update
 * policy and cache map go to RealmObjectHelper.setObject unchanged.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the object held by the RealmAny under key, importing it first if it is unmanaged
internal class ImageObjectSetterA(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
    override fun invoke(value: RealmAny) {
        // asRealmObject expects the RealmAny to hold an object; a value of another type cannot be
        // stored through this path.
        RealmObjectHelper.setObject(
            obj,
            key,
            value.asRealmObject<BaseRealmObject>(),
            updatePolicy,
            cache
        )
    }
}
