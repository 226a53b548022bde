/*
 * Replaces a property's content with a string-keyed dictionary copied from the captured RealmAny
 * value. The property is set to a dictionary, which is cleared and then filled with every entry.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class AppPrefsSpecialSetValue332(
    private val obj: RealmObjectReference<BaseRealmObject>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first means only the new value's entries remain, whatever the dictionary held
        // before.
        RealmInterop.realm_dictionary_clear(dictionary)
        val dictionaryOperator = realmAnyMapOperator<String>(obj.mediator, obj.owner, dictionary, false, false)
        // The captured value must hold a dictionary, or the cast throws before anything is
        // written.
        dictionaryOperator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
