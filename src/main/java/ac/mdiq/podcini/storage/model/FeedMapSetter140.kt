/*
 * Replaces a dictionary property of a managed object as a whole. invoke gets the native dictionary
 * at column key, clears it, then copies in every entry of value's RealmAny dictionary with putAll,
 * passing updatePolicy and cache along. The suppression opens the library's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class FeedMapSetter140(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: Map<*, *>,
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val ptr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first removes keys that value lacks, so afterwards the stored map holds exactly
        // value's entries.
        RealmInterop.realm_dictionary_clear(ptr)
        val operator = realmAnyMapOperator(obj.mediator, obj.owner, ptr, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
