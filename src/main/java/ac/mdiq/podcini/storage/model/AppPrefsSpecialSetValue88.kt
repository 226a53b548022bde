/*
 * Replaces the contents of a dictionary property of a managed AppPrefs object with the
 * String-keyed entries of the RealmAny dictionary given to the constructor. The dictionary at the
 * key is fetched and emptied, then filled by putAll with the update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue88(private val obj: RealmObjectReference<AppPrefs>, private val key: Long, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<Any, RealmObjectReference<*>>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Emptying first means that keys missing from the new dictionary are dropped instead of
        // being kept from the old contents.
        RealmInterop.realm_dictionary_clear(nativePointer)
        realmAnyMapOperator<String>(obj.mediator, obj.owner, nativePointer, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
