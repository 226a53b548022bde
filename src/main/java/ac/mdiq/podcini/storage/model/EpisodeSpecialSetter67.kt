/*
 * Replaces the list at property key on obj with the elements of the captured value, importing them
 * with updatePolicy and the shared cache. The invoke argument is not read, and a value that is not
 * a RealmAny makes the cast throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class EpisodeSpecialSetter67(private val obj: RealmObjectReference<*>,
                                      private val key: Long,
                                      private val value: Any?,
                                      private val updatePolicy: UpdatePolicy,
                                      private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Any  {
    override fun invoke(realmValue: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means only the new elements remain, so an old list [a, b] with new
        // contents [c] ends as [c], inserted from index 0.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(obj.mediator, obj.owner, nativePointer, false, false)

        @Suppress("UNCHECKED_CAST")
        return operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
