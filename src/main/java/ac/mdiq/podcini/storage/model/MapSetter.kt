/*
 * Replaces the dictionary held under one property key of a managed Image. It opens the native
 * dictionary for that key, removes every entry, then puts all entries from the stored RealmAny
 * value using String keys. Afterwards only the new entries remain.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class MapSetter(
    private val obj: RealmObjectReference<Image>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny): Unit {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The value must be a RealmAny holding a dictionary, or the cast fails; updatePolicy and
        // cache pass straight to putAll, and nothing is returned.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
