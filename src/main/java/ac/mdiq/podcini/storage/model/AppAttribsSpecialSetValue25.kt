/*
 * Passes a caller-built RealmValue transport unchanged to the property at key on a managed object,
 * with no type conversion and no copying of objects.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class AppAttribsSpecialSetValue25(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
) : (RealmValue) -> Unit  {
    override fun invoke(p: RealmValue) {
        // All conversion has already happened before this call, which only selects the target
        // property.
        return RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), p)
    }

}
