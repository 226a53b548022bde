/*
 * Overwrites the dictionary at one property of a fixed object with the dictionary held by the
 * constructor's RealmAny.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetValue252(
        private val obj: RealmObjectReference<*>,
        private val key: PropertyKey,
        private val value: RealmAny?,
        private val updatePolicy: UpdatePolicy,
        private val cache: Map<Any, RealmObjectReference?>,
): Function1<RealmAny, Unit> {

    override fun invoke(it: RealmAny) {
        val ptr = RealmInterop.realm_set_dictionary(obj.objectPointer , key)
        // The clear runs before putAll so that no key left over from the previous dictionary
        // survives the overwrite.
        RealmInterop.realm_dictionary_clear(ptr)
        // This reads the constructor's value rather than the argument. That value must be non-null
        // and a dictionary, and the update policy and cache are forwarded to putAll.
        realmAnyMapOperator(obj.mediator, obj.owner, ptr, false, false).putAll(value!!.asDictionary(), updatePolicy, cache)
    }
}
