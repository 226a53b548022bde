/*
 * Sets a PAFeed property to a fresh nested dictionary holding the entries of the captured
 * RealmAny. invoke obtains the dictionary at the key, empties it, and copies every entry in
 * through a String-keyed RealmAny map operator, using the stored updatePolicy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedMapSetter76(private val obj: RealmObjectReference<ac.mdiq.podcini.storage.model.PAFeed>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    override fun invoke(value: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first means the result holds exactly the captured entries and nothing left over
        // from before.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val mapOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
        // The cast happens after the clear, so a null or non-RealmAny captured value throws and
        // leaves the dictionary empty.
        mapOperator.putAll((this.value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
