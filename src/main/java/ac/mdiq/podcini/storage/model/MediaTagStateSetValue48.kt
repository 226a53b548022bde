/*
 * Replaces a dictionary-valued property of a managed MediaTagState with the string-keyed entries
 * of the captured value. invoke ignores its argument: it gets the dictionary for the column key,
 * clears it and builds a map operator over that native dictionary. It then puts every captured
 * entry, passing the update policy and cache through.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class MediaTagStateSetValue48 (private val `$reference`: RealmObjectReference<MediaTagState>, private val `$key`: Long, private val `$value`: Any?, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Replaces the stored dictionary with the entries of the given value
        val dictPtr =  RealmInterop.realm_set_dictionary(`$reference`.objectPointer, PropertyKey(`$key`))
        RealmInterop.realm_dictionary_clear(dictPtr)

        val dictionaryHelper: RealmAnyMapOperator<String> = realmAnyMapOperator(
            `$reference`.mediator,
            `$reference`.owner,
            dictPtr,
            false,
            false
        )
        // The captured value is cast only here, after the clear, so a null or non-RealmAny value
        // throws with the dictionary already emptied.
        dictionaryHelper.putAll((`$value` as RealmAny).asDictionary() as Map<String, RealmAny?>, `$updatePolicy`, `$cache`)
    }
}
