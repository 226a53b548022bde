/*
 * Passes a RealmValue that is already converted straight into the property at key of a managed
 * AppAttribs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

class AppAttribsSetValueLambda49(val obj: RealmObjectReference<AppAttribs>, val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(it: RealmValue) {
        // Nothing is converted or allocated here; the value arrives ready to write in transport
        // form.
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), it)
    }
}
