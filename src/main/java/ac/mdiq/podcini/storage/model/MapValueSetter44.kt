/*
 * Replaces a dictionary property of a managed object with the dictionary inside a RealmAny. The
 * native dictionary at the key is fetched and cleared, then refilled by a String-keyed map
 * operator. The operator receives the update policy and the shared object cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class MapValueSetter44(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
        private val value: Any?,
        private val updatePolicy: UpdatePolicy,
        private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>
    ) : (RealmAny) -> Unit {
        /**
         * realmAny is unused. value must be a RealmAny holding a dictionary, or the cast throws.
         */
        override fun invoke(realmAny: RealmAny) {
            val ptr: NativePointer<RealmMapT> =
                RealmInterop.realm_set_dictionary(this.obj.objectPointer, this.key)
            // Clearing first means keys missing from the new dictionary do not survive from the
            // old one.
            RealmInterop.realm_dictionary_clear(ptr)
            val nestedOperator =
                realmAnyMapOperator<String>(this.obj.mediator, this.obj.owner, ptr, false, false)
            // putAll expects the cache as a map of objects to objects, so it is reinterpreted
            // here. The cast is unchecked and verifies nothing at runtime.
            @Suppress("UNCHECKED_CAST")
            val objectCache = cache as MutableMap<BaseRealmObject, BaseRealmObject>
            nestedOperator.putAll((value as RealmAny).asDictionary(), this.updatePolicy, objectCache)
        }

    }
