/*
 * Callable that replaces a ShareLog dictionary property with the String-keyed map held in a
 * RealmAny captured at construction.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class ShareLogSetValue12(private val obj: RealmObjectReference<ShareLog>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // The dictionary is fetched by key and cleared before putAll. Old entries whose keys are
        // missing from the captured map therefore disappear instead of surviving. For example, {x,
        // y} overwritten by {y} leaves only y.
        realmAnyMapOperator<String>(obj.mediator, obj.owner, RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key)).apply { RealmInterop.realm_dictionary_clear(this) }, false, false).putAll((value as RealmAny).asDictionary() as Map<String?, RealmAny?>, updatePolicy, cache)
    }
}
