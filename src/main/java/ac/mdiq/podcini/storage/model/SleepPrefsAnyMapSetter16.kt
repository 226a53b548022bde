/*
 * Rebuilds a dictionary property of a managed object from the RealmAny dictionary held in value:
 * it takes the native dictionary for the key, empties it, then puts every entry through a
 * String-keyed map operator.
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

// Replaces the dictionary stored under the property key with the entries of the RealmAny dictionary in value.
public class SleepPrefsAnyMapSetter16(
  private val obj: RealmObjectReference<*>,
  private val key: Long,
  private val value: Any?,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<Any, RealmObjectReference<out BaseRealmObject>>,
) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    var nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer,
        PropertyKey(key))
    // putAll only overwrites matching keys, so the clear is what removes stale ones: stored {a:1,
    // b:2} with value {b:3} ends as {b:3}, not {a:1, b:3}.
    RealmInterop.realm_dictionary_clear(nativePointer)
    var operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner,
        nativePointer, false, false)
    // The cast comes after the clear, so a value that is not a RealmAny throws with the dictionary
    // already empty.
    operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
  }
}
