/*
 * Overwrites a dictionary property of a managed object with the dictionary held in the value given
 * at construction. invoke gets the native map for the column key, empties it, wraps it in a
 * RealmAny map operator bound to the object's mediator and owner, and puts every new entry in with
 * the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialInlinedSetValue128(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
            override fun invoke(realmValue: RealmAny) {
              val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
              // Clearing first leaves exactly the new entries; otherwise keys missing from the new
              // dictionary would survive.
              RealmInterop.realm_dictionary_clear(nativePointer)
              val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
                  obj.mediator,
                  obj.owner,
                  nativePointer,
                  false,
                  false
              )
              // Throws ClassCastException if value is not a RealmAny, and by then the map is
              // already empty.
              val newMap = (value as RealmAny).asDictionary()
              operator.putAll(newMap, updatePolicy, cache)
            }
          }
