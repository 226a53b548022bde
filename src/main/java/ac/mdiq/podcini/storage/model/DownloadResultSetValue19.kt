/*
 * Makes a list property of a managed object hold exactly the elements of the constructor's value.
 * The native list for the key is obtained, emptied, and refilled through a RealmAny list operator
 * that imports elements with the given update policy and cache.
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
internal class DownloadResultSetValue19(private val obj: RealmObjectReference<*>, private val key: Long,
                               private val value: Any, private val updatePolicy: UpdatePolicy,
                               private val  cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any {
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

        // Starting at index 0 of an empty list, the elements keep their source order; whatever
        // insertAll returns is passed back to the caller.
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy as UpdatePolicy, cache)
    }
}
