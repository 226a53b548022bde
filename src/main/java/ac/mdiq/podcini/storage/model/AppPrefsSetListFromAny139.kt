/*
 * Replaces the property at key on obj with a list holding the elements of the value field, and
 * returns whatever insertAll returns. The realmValue argument is not read. The steps run in a
 * fixed order: create the list, clear it, build a RealmAny list operator on obj's mediator and
 * owner, then insert.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

public class AppPrefsSetListFromAny139 (
    @JvmField
    public val obj: RealmObjectReference<*>,
    @JvmField
    public val key: Long,
    @JvmField
    public val value: Any?,
    @JvmField
    public val updatePolicy: UpdatePolicy,
    @JvmField
    public val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Any? {
    override fun invoke(realmValue: RealmAny): Any? {
        val nativePointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first makes the list hold exactly value's elements, so an old [a, b] with value
        // [c] ends as [c].
        RealmInterop.realm_list_clear(nativePointer)
        val operator = realmAnyListOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        return operator.insertAll(
            index = 0,
            elements = (value as RealmAny).asList(),
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
