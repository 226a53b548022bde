/*
 * Replaces a dictionary property of a managed object wholesale. The native dictionary for the
 * property key is obtained and cleared, and then every entry of the constructor's value is put
 * through a RealmAny map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored under [key] with the entries of [value].
 */
internal class DownloadResultSetValue20(
    private val obj: RealmObjectReference<*>, private val key: Long,
    private val value:Any, private val updatePolicy: UpdatePolicy,
    private val  cache: MutableMap<BaseRealmObject, BaseRealmObject>
):(RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val mapPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_dictionary_clear(mapPtr)
        // The update policy and cache are forwarded to putAll for any realm objects among the
        // entries; a value that is not a RealmAny throws ClassCastException.
        realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
            .putAll((value as RealmAny).asDictionary(), updatePolicy as UpdatePolicy, cache)
    }
}
