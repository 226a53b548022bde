@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Stores the object referenced by a [RealmAny] into the property [key] of [obj],
 * importing it first when it is still unmanaged.
 */
class AppPrefsRealmObjectSetter3(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {

    override fun invoke(realmValue: RealmAny) {
        // The RealmAny must hold an object, or asRealmObject fails. An unmanaged object is
        // imported under updatePolicy, and cache maps an object met twice in one import to a
        // single managed copy.
        RealmObjectHelper.setObject(
            obj,
            key,
            realmValue.asRealmObject(BaseRealmObject::class),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
