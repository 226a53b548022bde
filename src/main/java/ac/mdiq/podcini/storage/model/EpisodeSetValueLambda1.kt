/*
 * Function object bound to a managed Episode reference and a property key; each RealmValue passed
 * to invoke is written into that property by RealmObjectHelper.setValueTransportByKey without
 * conversion.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

public class EpisodeSetValueLambda1(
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
