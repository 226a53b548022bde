@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Copies the RealmAny dictionary in value into the mixed property identified by key on obj,
 * replacing what was there. The property is first set to a dictionary, and that dictionary's
 * pointer is cleared and then filled through a map operator with putAll.
 */
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$200`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val value: Any?,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val objectPointer =
            RealmInterop.realm_set_dictionary(
                obj.objectPointer,
                PropertyKey(key),
            )
        // The clear makes the stored dictionary end with exactly the entries of value.
        RealmInterop.realm_dictionary_clear(objectPointer)
        // updatePolicy and cache are passed to putAll unchanged.
        realmAnyMapOperator(obj.mediator, obj.owner, objectPointer, false, false)
            .putAll(
                (value as RealmAny).asDictionary(),
                updatePolicy,
                cache
            )
    }
}
