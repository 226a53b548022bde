/*
 * Replaces a String-keyed dictionary property of a managed QueueEntry with the entries of another
 * RealmAny dictionary, as a function object that takes the new value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `QueueEntry$special$$inlined$setValue$io_github_zentelin_krdb_library$4`(private val `$obj`: RealmObjectReference<QueueEntry>, 
                               private val `$key`: Long, private val userData: Any,
                               private val updatePolicy: UpdatePolicy,
                               private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {

    override fun invoke(value: RealmAny) {
        val ptr = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(`$key`))
        // Emptying the native dictionary before putAll makes the result an exact copy of the
        // source, so keys missing from the source do not survive.
        RealmInterop.realm_dictionary_clear(ptr)
        // The entries are read from userData, which must be a RealmAny, or the cast throws.
        realmAnyMapOperator<String>(`$obj`.mediator, `$obj`.owner, ptr, false, false)
            .putAll((userData as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
