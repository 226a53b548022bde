/*
 * Overwrites the list stored under the captured key with the elements of the captured mixed value.
 * It clears the native list and inserts everything at index zero, and the function argument plays
 * no part.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmListT
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class LibraryFileMoveSpecialInlinedSetValue43(private val `$obj`: RealmObjectReference, private val `$key`: Long, private val `$value`: Any, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: Map<*, *>) : (RealmAny) -> Any? {
    override fun invoke(p1: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list_EoHwSGY(this.`$obj`.objectPointer, this.`$key`)
        // Clearing first leaves only the new elements instead of the old ones followed by the new.
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(this.`$obj`.mediator, this.`$obj`.owner, nativePointer = nativePointer as NativePointer<RealmListT>, issueDeletes = false, clearOnSet = false)
        // With the list empty, insertion at 0 preserves order: a value of [x, y] is stored as [x,
        // y].
        return operator.insertAll(0, (this.`$value` as RealmAny).asList(), this.`$updatePolicy`, this.`$cache` as MutableMap<*, *>)
    }
}
