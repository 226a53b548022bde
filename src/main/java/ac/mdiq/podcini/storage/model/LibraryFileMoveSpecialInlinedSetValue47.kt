/*
 * Replaces a list property of a managed object with the elements of a captured mixed value. The
 * list at the captured key is cleared, and then every element is inserted from index zero. The
 * function argument is never read.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveSpecialInlinedSetValue47(private val `$obj`: RealmObjectReference, private val `$key`: Long, private val `$value`: Any, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: Map<*, *>) : (RealmAny) -> Any? {
    /**
     * The return type narrows to non-null Any while the declared function type stays Any?.
     */
    override fun invoke(p1: RealmAny): Any {
        val nativePointer = RealmInterop.realm_set_list_EoHwSGY(this.`$obj`.objectPointer, this.`$key`)
        // Clearing first means the stored list holds only the new elements.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(this.`$obj`.mediator, this.`$obj`.owner, nativePointer = nativePointer as NativePointer<RealmListT>, issueDeletes = false, clearOnSet = false)
        // Inserting at 0 into the empty list keeps order, so [a, b, c] is stored as [a, b, c].
        return operator.insertAll(0, (this.`$value` as RealmAny).asList(), this.`$updatePolicy`, this.`$cache` as MutableMap<*, *>)
    }
}
