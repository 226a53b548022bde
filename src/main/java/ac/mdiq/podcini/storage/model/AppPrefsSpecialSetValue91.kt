/*
 * Overwrites a list property of a managed AppPrefs object with the elements of the RealmAny list
 * held from construction. The native list at the key is fetched and cleared, then every element is
 * inserted from index 0 under the given update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue91(private val obj: RealmObjectReference<AppPrefs>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, RealmObjectReference<*>>) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, key)
        // The clear makes the result an exact replacement, so the list holds only the inserted
        // elements.
        RealmInterop.realm_list_clear(nativePointer)
        return realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
