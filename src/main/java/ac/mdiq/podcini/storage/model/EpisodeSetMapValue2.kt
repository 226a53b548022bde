/*
 * Replaces the dictionary property key on the Episode behind obj with the RealmAny dictionary held
 * in value. invoke fetches the native dictionary, clears it, wraps it in a RealmAny map operator
 * with string keys bound to obj's mediator and realm, and then writes all new entries using
 * updatePolicy and cache.
 */
package ac.mdiq.podcini.storage.model

/**
 * Replaces the dictionary property at [key] with the entries of the [io.github.zentelin.krdb.types.RealmAny] dictionary held in [value].
 */
class EpisodeSetMapValue2(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy,
    private val cache: Map<Any, io.github.zentelin.krdb.internal.RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>?>
) : Function1<io.github.zentelin.krdb.types.RealmAny, Unit> {
    override fun invoke(realmValue: io.github.zentelin.krdb.types.RealmAny) {
        val ptr: io.github.zentelin.krdb.internal.interop.NativePointer<io.github.zentelin.krdb.internal.interop.RealmMapT> = io.github.zentelin.krdb.internal.interop.RealmInterop.realm_set_dictionary_EoHwSGY(obj.objectPointer, key)
        // Without this step, old entries whose keys are missing from the new dictionary would stay
        // stored.
        io.github.zentelin.krdb.internal.interop.RealmInterop.realm_dictionary_clear(ptr)
        val map: io.github.zentelin.krdb.internal.RealmAnyMapOperator<kotlin.String> = io.github.zentelin.krdb.internal.realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            ptr,
            false,
            false)

        // value has to be a non-null RealmAny holding a dictionary, or the first cast throws
        // ClassCastException; the cast to Map<String, RealmAny?> is not checked at runtime.
        @Suppress("Unchecked_Cast")
        val newMap: kotlin.collections.Map<kotlin.String, io.github.zentelin.krdb.types.RealmAny?> = (value as (io.github.zentelin.krdb.types.RealmAny)).asDictionary() as kotlin.collections.Map<kotlin.String, io.github.zentelin.krdb.types.RealmAny?>

        // Each entry goes into the empty dictionary, so {x: 1} set from {y: 2, z: 3} ends as {y:
        // 2, z: 3}.
        map.putAll(newMap, updatePolicy, cache)
    }
}
