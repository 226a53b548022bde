/*
 * Same behaviour as EpisodeSetValueLambda1: bound to a managed Episode and a property key, it
 * hands each RealmValue it receives straight to RealmObjectHelper.setValueTransportByKey, with no
 * conversion or copying.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

public class EpisodeSetValueLambda101(
    private val obj: RealmObjectReference<Episode>,
    private val key: PropertyKey
) : (RealmValue) -> Unit {
    public override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            realmValue
        )
    }
}
