/*
 * Replaces every element of one list property of a managed Feed with the elements of the list
 * inside the stored value, keeping their order. It returns whatever insertAll returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

public class FeedSetValue47 internal constructor(
	private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<ac.mdiq.podcini.storage.model.Feed>,
	private val key: kotlin.Long,
	private val value: kotlin.Any?,
	private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
	private val cache: io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
) : kotlin.Function1<io.github.zentelin.krdb.types.RealmAny, kotlin.Any> {
	public override fun invoke(
		realmValue: io.github.zentelin.krdb.types.RealmAny
	): kotlin.Any {
        val nativePointer = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_list(this.obj.objectPointer, io.github.zentelin.krdb.internal.interop.PropertyKey(this.key))
        // Clearing first turns the insert at index 0 into a full replacement instead of a prepend.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_list_clear(nativePointer)
        // A null or non-RealmAny value makes the cast throw.
        return io.github.zentelin.krdb.internal.realmAnyListOperator(this.obj.mediator, this.obj.owner, nativePointer, false, false).insertAll(0, (this.value as io.github.zentelin.krdb.types.RealmAny).asList(), this.updatePolicy, this.cache)
    }
}
