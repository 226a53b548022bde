/*
 * Writes a dictionary into one ShareLog property: invoke binds the property to a native
 * dictionary, clears it, then puts every entry of the captured value into it, so no earlier keys
 * remain.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class ShareLogMapSetter4(
    private val obj: RealmObjectReference<ShareLog>,
    private val key: Long,
    private val `value`: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Unit {
  override fun invoke(p1: RealmAny) {
    // key selects the property, and the dictionary handle returned here is what the clear and
    // putAll below act on.
    val mapPtr = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
    RealmInterop.realm_dictionary_clear(mapPtr)
    val operator = realmAnyMapOperator(obj.mediator, obj.owner, mapPtr, false, false)
    // Clearing first means the result is a replacement rather than a merge; the cast requires the
    // captured value to be a non-null RealmAny.
    operator.putAll((`value` as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
