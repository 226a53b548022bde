package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Stores the object held by a RealmAny, importing it into the realm first if it is unmanaged
class PAFeedRealmObjectSetter22(
        private val objRef: RealmObjectReference<BaseRealmObject>,
        private val  key: PropertyKey,
        private val  updatePolicy: UpdatePolicy,
        private val  cache: Map<*, *>
) : Function1<RealmAny, Unit> {
    /**
     * The property written is fixed by the captured reference and key; only the value varies per
     * call.
     */
    override fun invoke(it: RealmAny) {
        // The RealmAny must hold an object, since asRealmObject fails for other value types. The
        // policy and cache are passed through unchanged.
        RealmObjectHelper.setObjectByKey(objRef, key, it.asRealmObject(BaseRealmObject::class),updatePolicy, cache)
        }
}
