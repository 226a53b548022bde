package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue

// Writes a transport value directly to the property with the given key.
internal class ShareLogValueSetter(private val obj: RealmObjectReference<*>, private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) = setTransportValue(realmValue)

    /**
     * Both entry points perform the same write, so the setter can be passed as a function or
     * called directly.
     */
    fun setTransportValue(realmValue: RealmValue) = RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
