/*
 * Replaces a list property of a managed object with the list held in the value given at
 * construction. invoke gets the native list for the column key and clears it. It then wraps the
 * list in a RealmAny list operator bound to the object's mediator and owner, and inserts the new
 * elements. Whatever insertAll returns is passed back as the result.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyListOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialInlinedSetValue131(private val obj: RealmObjectReference, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: Map<*, *>) : Function1<RealmAny, Any?> {
            override fun invoke(realmValue: RealmAny): Any? {
              val nativePointer: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
              // Without clearing, the new elements would be added to the old ones instead of
              // replacing them.
              RealmInterop.realm_list_clear(nativePointer)
              val operator: RealmAnyListOperator = realmAnyListOperator(
                  obj.mediator,
                  obj.owner,
                  nativePointer,
                  false,
                  false
              )
              val newList = (value as RealmAny).asList()
              // Inserting at index 0 into the emptied list keeps the new list's order, e.g. [a, b]
              // stored as [a, b].
              return operator.insertAll(0, newList, updatePolicy, cache)
            }
          }
