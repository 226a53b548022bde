/*
 * Writes a dictionary into a mixed property of a stored object, replacing any earlier map
 * contents. Calling this one-argument function gets the property's dictionary pointer, clears it
 * and then puts every entry of value into it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/** Hack to copy the elements of the RealmAny dictionary into a managed map when writing a map into a mixed field **/
class `AppPrefs$special$$inlined$setValue$io_github_zentelin_krdb_library$204`(
    internal val obj: RealmObjectReference<*>,
    internal val key: Long,
    internal val value: Any?,
    internal val updatePolicy: UpdatePolicy,
    internal val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val objectPointer =
            RealmInterop.realm_set_dictionary(
                obj.objectPointer,
                PropertyKey(key),
            )
        // After this clear, an empty source dictionary leaves the property as an empty map.
        RealmInterop.realm_dictionary_clear(objectPointer)
        // Entries are written with the given updatePolicy, and cache is passed along to putAll.
        realmAnyMapOperator(obj.mediator, obj.owner, objectPointer, false, false)
            .putAll(
                (value as RealmAny).asDictionary(),
                updatePolicy,
                cache
            )
    }
}
