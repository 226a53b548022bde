/*
 * When invoked, it overwrites the list property key of obj's Episode with the elements of the
 * RealmAny list captured in value. The steps run in a fixed order: fetch the native list, empty
 * it, wrap it in a list operator for obj's mediator and realm, then insert all elements with the
 * given updatePolicy and cache. It returns insertAll's result.
 */
package ac.mdiq.podcini.storage.model

class EpisodeSetListValue2(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: Map<Any, io.github.zentelin.krdb.internal.RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>?>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Any?> {
    override fun invoke(realmValue: io.github.zentelin.krdb.types.RealmAny): Any? {
        val ptr: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmListT> = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_list_EoHwSGY(obj.objectPointer, key)
        // Without this clear, the new elements would be added to the old ones instead of replacing
        // them: [x] set from [y, z] ends as [y, z].
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_list_clear(ptr)
        val op: io.github.zentelin.krdb.internal.RealmAnyListOperator = io.github.zentelin.krdb.internal.realmAnyListOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false,
        )

        // A null value or one that is not a RealmAny fails here with ClassCastException. Index 0
        // on the emptied list means the elements land in the same order as in the source.
        @Suppress("Unchecked_Cast")
        return op.insertAll(0, ((value) as io.github.zentelin.krdb.types.RealmAny).asList(), updatePolicy, cache)
    }
}
