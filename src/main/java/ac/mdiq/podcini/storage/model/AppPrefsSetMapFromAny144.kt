/*
 * Replaces the property at key on obj with a String-keyed dictionary filled from the entries of
 * the value field. The realmValue argument is not read. The dictionary is created and cleared
 * before a RealmAny map operator on obj's mediator and owner copies the entries in, using the
 * given updatePolicy and cache.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

public class AppPrefsSetMapFromAny144 (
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
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing ensures that only value's keys remain, so an old {a, b} with value {b} ends as
        // {b}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        )
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache
        )
    }
}
