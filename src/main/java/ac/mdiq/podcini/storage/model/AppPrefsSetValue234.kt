/*
 * Sets one object-link property of a managed object from a RealmAny. Each call extracts the
 * contained object and passes it to RealmObjectHelper.setObjectByKey with the stored update policy
 * and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSetValue234(
    private val objRef: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        // asRealmObject is called with BaseRealmObject::class, so the RealmAny needs to wrap an
        // object for this to work.
        RealmObjectHelper.setObjectByKey(objRef, key, realmValue.asRealmObject(BaseRealmObject::class), updatePolicy, cache)
    }
}
