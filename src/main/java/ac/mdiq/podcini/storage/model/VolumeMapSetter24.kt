// Uses krdb internals, as the generated accessors do.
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
 * Replaces the dictionary property named by key on the stored object with the entries of value.
 * Invoking it gets the native dictionary handle through realm_set_dictionary, clears it, then puts
 * every entry of value's dictionary through putAll with the given update policy and object cache.
 * Clearing first drops keys that the new dictionary lacks, and a value that is not a RealmAny
 * fails the cast.
 */
class VolumeMapSetter24(
        private val obj: RealmObjectReference<out BaseRealmObject>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
): (RealmAny) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(realmValue: RealmAny) {
        val nativePointer =
                RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(nativePointer)
        with(realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)) {
            putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
        }
    }
}
