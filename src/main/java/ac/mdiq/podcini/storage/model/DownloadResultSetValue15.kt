/*
 * Overwrites a list-typed property of a managed object. Each call fetches the native list for the
 * property key, empties it, and inserts every element of the constructor's value, so the stored
 * list ends up equal to that value rather than merged with its old contents.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list stored under [key] with the elements of [value].
 */
internal class DownloadResultSetValue15(
    private val obj: RealmObjectReference<*>, private val key: Long,
    private val value:Any, private val updatePolicy: UpdatePolicy,
    private val  cache: MutableMap<BaseRealmObject, BaseRealmObject>
):(RealmAny) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: RealmAny): Any {
        val listPtr = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(listPtr)

        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            listPtr,
            false,
            false,
        )

        // Inserting at index 0 into the just-cleared list keeps the source order; a value that is
        // not a RealmAny throws ClassCastException.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy as UpdatePolicy, cache)
    }
}
