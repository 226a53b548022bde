/*
 * Replaces the RealmAny-held dictionary in the given property of the managed PlayQueue behind obj
 * with the dictionary in value. The argument p1 is unused. value is fixed at construction and must
 * be a RealmAny holding a dictionary, or the cast in the putAll argument throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored in the given RealmAny property of a managed PlayQueue with the dictionary held by [value].
 */
public class PlayQueueSetDictionaryValue(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(p1: RealmAny) {
        val nativePtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing before putAll drops keys that the source lacks, so old keys a and b with source
        // keys b and c end as only b and c.
        RealmInterop.realm_dictionary_clear(nativePtr)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePtr,
            false,
            false
        )
        // Each entry is written using the caller's updatePolicy and cache.
        operator.putAll(from = (value as RealmAny).asDictionary(), updatePolicy = updatePolicy, cache = cache)
    }
}
