/*
 * Replaces a list property of a managed Episode with the elements of the captured $value. invoke
 * creates a list at the property key and clears it. It then inserts every element through a
 * RealmAnyListOperator with the stored update policy and cache, and returns insertAll's result.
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

class EpisodeSpecialSetValue147(
    @JvmField val `$obj`: RealmObjectReference<Episode>,
    @JvmField val `$key`: Long,
    @JvmField val `$value`: Any?,
    @JvmField val `$updatePolicy`: UpdatePolicy,
    @JvmField val `$cache`: Map<Any?, RealmObjectReference<Any>?>
) : Function1<RealmAny, Any> {
  public override operator fun invoke(realmValue: RealmAny): Any {
    @Suppress("INAPPLICABLE_JVM_NAME")
    val _set: NativePointer<RealmListT> = RealmInterop.realm_set_list_EoHwSGY(`$obj`.objectPointer, `$key`)
    // Clearing first means the list ends up holding exactly the new elements, not entries that
    // were already there.
    RealmInterop.realm_list_clear(_set)
    val listOperator: RealmAnyListOperator = realmAnyListOperator(`$obj`.mediator,
        `$obj`.owner, _set, false, false)
    // $value must be a RealmAny, or the cast throws ClassCastException; inserting at index 0 into
    // the empty list keeps the source order.
    return listOperator.insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
  }
}
