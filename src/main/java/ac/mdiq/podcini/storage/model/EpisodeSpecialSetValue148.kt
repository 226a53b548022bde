/*
 * Replaces a dictionary property of a managed Episode with the entries of the captured $value.
 * invoke creates a dictionary at the property key and clears it. It then copies every entry in
 * through a String-keyed RealmAnyMapOperator, passing on the stored update policy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

class EpisodeSpecialSetValue148(
    @JvmField val `$obj`: RealmObjectReference<Episode>,
    @JvmField val `$key`: Long,
    @JvmField val `$value`: Any?,
    @JvmField val `$updatePolicy`: UpdatePolicy,
    @JvmField val `$cache`: Map<Any?, RealmObjectReference<Any>?>
) : Function1<RealmAny, Unit> {
  public override operator fun invoke(realmValue: RealmAny) {
    @Suppress("INAPPLICABLE_JVM_NAME")
    val _set: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_EoHwSGY(`$obj`.objectPointer, `$key`)
    // The clear comes before the copy, so afterwards the map holds only the pairs from $value and
    // none left from before.
    RealmInterop.realm_dictionary_clear(_set)
    val mapOperator: RealmAnyMapOperator<String> = realmAnyMapOperator(`$obj`.mediator,
        `$obj`.owner, _set, false, false)
    // $value must be a RealmAny, or the cast throws ClassCastException; putAll writes each
    // key-value pair of its dictionary.
    mapOperator.putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
  }
}
