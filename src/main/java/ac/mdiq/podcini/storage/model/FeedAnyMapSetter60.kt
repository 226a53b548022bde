/*
 * Replaces the dictionary held in a mixed-type property of a managed object. invoke makes the
 * property hold a fresh native dictionary and empties it. It then wraps it in a String-keyed map
 * operator bound to the object's mediator and owner, and copies in every entry of the value
 * captured at construction.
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

class FeedAnyMapSetter60(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
    /**
     * The RealmAny argument is ignored. The entries come from the constructor's value, and the
     * cast throws if that value is null or not a RealmAny.
     */
    override fun invoke(realmValue: RealmAny) {
        val mapPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Because the map is emptied first, keys that are absent from the new dictionary do not
        // survive the replacement.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            mapPtr,
            false,
            false
        )
        // The update policy and cache are handed to putAll, and nothing is returned.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
