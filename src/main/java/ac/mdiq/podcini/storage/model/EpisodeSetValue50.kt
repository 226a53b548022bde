// Relies on the library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Setter callback for one object-link property, chosen by its numeric key. The update policy and
 * cache are fixed at construction and reused on every call.
 */
internal class EpisodeSetValue50(
    private val obj: RealmObjectReference,
    private val key: Long,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // The incoming RealmAny is read as an object, with BaseRealmObject as the type, so any
        // model class is accepted.
        val realmObject = realmValue.asRealmObject(BaseRealmObject::class)
        // The link is written through the library helper, and the stored update policy and
        // unmanaged-to-managed cache are forwarded with it.
        RealmObjectHelper.setObject(
            obj,
            PropertyKey(key),
            realmObject,
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
