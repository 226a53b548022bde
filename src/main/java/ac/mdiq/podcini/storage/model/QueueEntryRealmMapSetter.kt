/*
 * Replaces a dictionary property of a managed QueueEntry, found by column key, with the entries of
 * a RealmAny dictionary held at construction. Invoking it clears the native dictionary, then puts
 * every entry using the stored update policy and cache. The invoke argument is ignored, and
 * nothing is returned.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class QueueEntryRealmMapSetter(
    public val obj: RealmObjectReference<QueueEntry>,
    public val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(p1: RealmAny) {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, key,)
        // Without this clear, keys missing from the new value would survive.
        RealmInterop.realm_dictionary_clear(nativePointer)
        realmAnyMapOperator(
            mediator = obj.mediator,
            realmReference = obj.owner,
            nativePointer = nativePointer,
            issueDeletionNotifications = false,
            forceRefresh = false
        ).putAll(
            from = (value as RealmAny).asDictionary() as Map<out String, RealmAny?>,
            updatePolicy = updatePolicy,
            cache = cache
        )
    }
}
