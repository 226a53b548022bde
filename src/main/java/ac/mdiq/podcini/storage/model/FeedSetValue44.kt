/*
 * Overwrites one dictionary property of a managed Feed with the dictionary wrapped in the
 * constructor value. The native dictionary is looked up by property key and cleared, then all
 * entries are put through a map operator using the stored update policy and cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

public class FeedSetValue44 internal constructor(
	private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<ac.mdiq.podcini.storage.model.Feed>,
	private val key: kotlin.Long,
	private val value: kotlin.Any?,
	private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
	private val cache: io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
) : kotlin.Function1<io.github.zentelin.krdb.types.RealmAny, kotlin.Unit> {
	public override fun invoke(
		realmValue: io.github.zentelin.krdb.types.RealmAny
	) {
        val nativePointer = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_dictionary(this.obj.objectPointer, io.github.zentelin.krdb.internal.interop.PropertyKey(this.key))
        // Without the clear, keys missing from the new dictionary would stay.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_dictionary_clear(nativePointer)
        val operator = io.github.zentelin.krdb.internal.realmAnyMapOperator(this.obj.mediator, this.obj.owner, nativePointer, false, false)
        operator.putAll((this.value as io.github.zentelin.krdb.types.RealmAny).asDictionary(), this.updatePolicy, this.cache)
    }
}
