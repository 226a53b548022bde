/*
 * Sets a PlayQueue property that links to another object, taking the target from the RealmAny
 * argument. The write goes through an internal helper that the file-level suppression exposes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.types.BaseRealmObject

internal class PlayQueueSetObjectValue2(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: PropertyKey,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (io.github.zentelin.krdb.types.RealmAny) -> Unit {
    override fun invoke(realmValue: io.github.zentelin.krdb.types.RealmAny) {
        // realmValue must hold a Realm object for asRealmObject to succeed; the update policy and
        // cache map go straight to the helper.
        RealmObjectHelper.setObjectByKey(
            obj,
            key,
            realmValue.asRealmObject(BaseRealmObject::class),
            updatePolicy,
            cache,
        )
    }
}
