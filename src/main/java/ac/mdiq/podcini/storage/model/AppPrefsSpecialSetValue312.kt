/*
 * Sets the mixed property at key on obj to a dictionary and copies into it every entry of value,
 * read as a RealmAny dictionary. Because the dictionary is cleared first, it ends up with exactly
 * the source's String keys. Object values are stored using the supplied update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue312(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val dictionary: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmMapT> =
            io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_dictionary(
                obj.objectPointer,
                key)
        // Without this clear, keys absent from the source could remain in the stored dictionary.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_dictionary_clear(dictionary)
        realmAnyMapOperator<String?>(
            obj.mediator,
            obj.owner,
            dictionary,
            false,
            false).putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache)
    }
}
