/*
 * Replaces a whole list property of a PlayQueue object in place. Invoke clears the live list at
 * the property key, wraps it in a RealmAny list operator and inserts every element of the value
 * given at construction from index 0, so the stored list ends up in the same order as that value.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the list stored at [key] with the elements of the RealmAny [value].
 */
class PlayQueueListSetter131(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any {
    /**
     * Returns whatever insertAll returns; value must be a RealmAny holding a list, or the cast
     * throws ClassCastException.
     */
    override fun invoke(realmValue: RealmAny): Any {
        return obj.objectPointer.let { liveRealmPointer ->
            // Overwrite with clean list
            RealmInterop.realm_set_list(liveRealmPointer, key).let { listPointer ->
                RealmInterop.realm_list_clear(listPointer)
                realmAnyListOperator(obj.mediator, obj.owner, listPointer, issueDeletionNotifications = false, isEmbedded = false)
            }.let { operator ->
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                operator.insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
            }
        }
    }
}
