/*
 * Sets the mixed property at key on obj to a fresh list and fills it from value, taken as a
 * RealmAny list. Clearing before the insert means the list ends up with exactly the source
 * elements, starting at index 0. Objects among them are handled with the supplied update policy
 * and cache, and insertAll's result is returned.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue31(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Any?> {

    override fun invoke(realmValue: RealmAny): Any? {
        val list: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmListT> =
            io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_list(
                obj.objectPointer,
                key)
        // Without this clear, elements already in the list would stay in it alongside the new
        // ones.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_list_clear(list)
        return realmAnyListOperator(
            obj.mediator,
            obj.owner,
            list,
            false,
            false).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache
        )
    }
}
