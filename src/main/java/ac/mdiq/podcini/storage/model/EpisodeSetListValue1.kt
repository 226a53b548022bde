/*
 * A callable that replaces the contents of one list property on the Episode behind obj when
 * invoked. It fetches a native list handle for key, clears it, wraps it in a RealmAny list
 * operator owned by obj's realm, and inserts every element of the list held in value. The
 * updatePolicy and cache go straight to insertAll, and its result is returned.
 */
package ac.mdiq.podcini.storage.model

/**
 * Replaces the list property at [key] with the elements of the [io.github.zentelin.krdb.types.RealmAny] list held in [value].
 */
class EpisodeSetListValue1(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: Map<Any, io.github.zentelin.krdb.internal.RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>?>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Any?> {
    override fun invoke(realmValue: io.github.zentelin.krdb.types.RealmAny): Any? {
        // Gets the native list stored under key on obj's native object; the clear and insert below
        // both work through this handle.
        val ptr: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmListT> = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Clearing first makes the write a replacement: a list holding [a, b] set from a RealmAny
        // list [c] ends as [c].
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_list_clear(ptr)
        val op: io.github.zentelin.krdb.internal.RealmAnyListOperator = io.github.zentelin.krdb.internal.realmAnyListOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false)

        // value must be a non-null RealmAny holding a list, or the cast throws ClassCastException
        // after the clear has already run. Inserting at index 0 into the now empty list keeps the
        // source order.
        @Suppress("Unchecked_Cast")
        return op.insertAll(0, (value as (io.github.zentelin.krdb.types.RealmAny)).asList(), updatePolicy, cache)
    }
}
