/*
 * Replaces a list-valued property with the list held in the captured `$value`. It opens the native
 * list for `$key`, clears it, wraps it in a list operator tied to the object's mediator and owner,
 * and inserts every element from index 0, returning insertAll's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$51`(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long,
    private val `$value`: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    override fun invoke(it: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(`$obj`.objectPointer, PropertyKey(`$key`))
        // Clearing first makes this a full replacement: a stored [a, b] given [c] ends as [c], not
        // [c, a, b].
        RealmInterop.realm_list_clear(nativePointer)
        val list = realmAnyListOperator(`$obj`.mediator, `$obj`.owner, nativePointer, false, false)
        return list.insertAll(0, (`$value` as RealmAny).asList(), updatePolicy, cache)
    }
}
