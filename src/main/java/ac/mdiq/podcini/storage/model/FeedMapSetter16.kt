/*
 * Replaces the dictionary stored in a RealmAny field of a managed object. invoke opens the native
 * dictionary for column $key on $obj, clears it, then copies every entry of $value into it through
 * a RealmAny map operator built from the object's mediator and owner.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$16`(public val `$obj`: RealmObjectReference<*>, public val `$key`:
    Long, public val `$value`: Any?, public val `$updatePolicy`: UpdatePolicy, public val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
  public override fun invoke(realmValue: RealmAny): Unit {
    val nativePointer = RealmInterop.realm_set_dictionary_EoHwSGY(`$obj`.objectPointer, `$key`)
    // Clearing first means keys absent from $value do not survive; putAll alone would only add or
    // overwrite entries.
    RealmInterop.realm_dictionary_clear(nativePointer)
    val operator =
        realmAnyMapOperator(`$obj`.mediator, `$obj`.owner, nativePointer, false, false)
    // $value must be a RealmAny, or the cast throws ClassCastException.
    operator.putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
  }
}
