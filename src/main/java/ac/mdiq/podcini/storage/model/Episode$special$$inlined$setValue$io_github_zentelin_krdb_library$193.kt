/*
 * Writes a value that is already in native form into one property of a stored object, selected by
 * key, using RealmObjectHelper's transport setter.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmValue
import io.github.zentelin.krdb.internal.interop.realm_value_t

public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$193`(
        private val obj: RealmObjectReference<*>,
        private val key: Long) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        // The RealmValue is unboxed to its realm_value_t so that the work happens in the typed
        // overload below.
        this.invoke_g0SX6DQ(realmValue.unbox_impl())
    }

    public fun invoke_g0SX6DQ(realmValue: realm_value_t) {
        RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
            obj,
            key,
            realmValue
        )
    }
}
