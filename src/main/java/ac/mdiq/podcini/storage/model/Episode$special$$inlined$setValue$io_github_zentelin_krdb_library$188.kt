/*
 * Replaces a dictionary-valued property on a stored object with the String-keyed entries of a
 * given RealmAny dictionary. The native dictionary is fetched by key and emptied, then filled in
 * one putAll call through a map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Episode$special$$inlined$setValue$io_github_zentelin_krdb_library$188`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override operator fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Completely clear values before starting to apply changes
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator =
            realmAnyMapOperator<String>(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        // Since the dictionary was emptied above, keys missing from the new value are dropped: {x:
        // 1, y: 2} set to {y: 3} ends as {y: 3}. A null or non-RealmAny value makes the cast
        // throw.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
