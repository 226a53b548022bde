// The krdb helpers used here are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Callable that overwrites the string-keyed dictionary property key on obj with the entries of the
 * RealmAny dictionary in value, passing the caller's update policy and cache to the insert and
 * returning nothing.
 */
public class FeedSetMapValue232(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache,
) : Function1<RealmAny, Unit> {

    override operator fun invoke(realmValue: RealmAny) {
        // Create new dictionary
        val dictionaryRef: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)

        // Clean it
        RealmInterop.realm_dictionary_clear(dictionaryRef)

        // Insert objects
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, dictionaryRef, false, false)
        // With the dictionary emptied beforehand, the stored map ends up equal to value's
        // dictionary, so {a: 1, b: 2} stays {a: 1, b: 2}; a null or non-RealmAny value makes the
        // cast throw.
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
