/*
 * Overwrites the list held in a RealmAny field with the contents of $value. invoke gets the native
 * list for column $key on $obj, clears it, wraps it in a RealmAny list operator bound to the
 * object's mediator and owner, and inserts all elements from index 0, returning the insertAll
 * result.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class `Feed$special$$inlined$setValue$io_github_zentelin_krdb_library$163`(
    public val `$obj`: RealmObjectReference<*>,
    public val `$key`: Long,
    public val `$value`: Any?,
    public val `$updatePolicy`: UpdatePolicy,
    public val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
  public override fun invoke(realmValue: RealmAny): Any {
    val nativePointer = RealmInterop.realm_set_list_EoHwSGY(`$obj`.objectPointer, `$key`)
    // The clear must come before the insert, so that the stored list ends up holding only the
    // elements of $value.
    RealmInterop.realm_list_clear(nativePointer)
    val operator = realmAnyListOperator(`$obj`.mediator, `$obj`.owner, nativePointer,
        false, false)
    // The cast to RealmAny throws ClassCastException when $value is anything else.
    return operator.insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
  }
}
