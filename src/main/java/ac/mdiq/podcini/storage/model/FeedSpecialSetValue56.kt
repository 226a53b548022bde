/*
 * Replaces a dictionary-valued property with the dictionary held in the captured `$value`. It
 * opens the native dictionary for `$key`, clears it, wraps it in a String-keyed map operator tied
 * to the object's mediator and owner, and copies every entry in with putAll, passing updatePolicy
 * and cache along.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$56`(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long,
    private val `$value`: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(it: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(`$key`))
        // Clearing first means stale keys do not survive: a stored {a, b} given {c} ends holding
        // only c.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val dictionary: RealmAnyMapOperator<String> = realmAnyMapOperator(`$obj`.mediator, `$obj`.owner, nativePointer, false, false)
        dictionary.putAll((`$value` as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
