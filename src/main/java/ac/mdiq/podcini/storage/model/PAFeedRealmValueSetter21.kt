/*
 * A callable bound to an object reference and a property key that writes a RealmValue transport
 * into that property through RealmObjectHelper.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.types.BaseRealmObject

// Writes a primitive RealmAny value directly into the property
class PAFeedRealmValueSetter21(private val objRef: RealmObjectReference<BaseRealmObject>, private val  key: PropertyKey) : Function1<Any?, Unit> {
    /**
     * The generic Function1 entry point casts to RealmValue and forwards to the typed overload;
     * null or any other type throws.
     */
    override fun invoke(it: Any?) {
        invoke(it as RealmValue)
    }
    fun invoke(realmValue: RealmValue)
        {RealmObjectHelper.setValueTransportByKey(objRef, key, realmValue)
    }
}
