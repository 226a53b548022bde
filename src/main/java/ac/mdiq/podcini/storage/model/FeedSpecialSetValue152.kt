/*
 * Replaces a dictionary-typed property of a stored record with the entries of a mixed value
 * captured at construction. The native dictionary is set on the property, emptied, then refilled
 * by a map operator given the update policy and copy cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class FeedSpecialSetValue152(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny): Unit {
        val dictionary: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.`objectPointer`, PropertyKey(key))
        // Clearing first drops keys absent from the new value, so stored keys a and b given only b
        // end with just b.
        RealmInterop.realm_dictionary_clear(dictionary)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictionary, false, false)
        // The invoke argument is ignored, and value must be a non-null RealmAny holding a
        // dictionary for this cast to succeed.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
