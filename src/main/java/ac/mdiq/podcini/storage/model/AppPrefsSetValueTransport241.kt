/*
 * Builds a setter that writes an already converted RealmValue straight into property key on obj
 * through RealmObjectHelper, with no conversion, copying or allocation here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

/**
 * The caller builds realmValue and must keep any native memory behind it alive until the lambda
 * returns.
 */
@Suppress("ClassName", "FunctionName")
internal fun AppPrefsSetValueTransport241(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey): (RealmValue) -> Unit =
    { realmValue: RealmValue ->
        RealmObjectHelper.setValueTransportByKey(
            obj,
            key,
            realmValue
        )
    }
