/*
 * Replaces the contents of one string-keyed dictionary property on a stored object with the
 * entries of a RealmAny dictionary. invoke reads the value given at construction, not its
 * argument. It gets the dictionary for the property key, clears it, then puts every entry through
 * a RealmAny map operator using the stored update policy and cache.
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

public class EpisodeSpecialSetValue56(obj: RealmObjectReference<*>, key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> kotlin.Unit {
  private val obj: RealmObjectReference<*>

  private val key: Long

  init {
    this.obj = obj
    this.key = key
  }

  public override fun invoke(realmValue: RealmAny) {
    val mapRef: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
    // Clearing first drops keys missing from the new map: old {a=1, b=2} with new {b=3} ends as
    // {b=3}, not {a=1, b=3}.
    RealmInterop.realm_dictionary_clear(mapRef)
    val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, mapRef, false, false)
    // The cast throws if value is null or not a RealmAny, and this happens after the dictionary
    // has already been cleared.
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
