/*
 * Replaces a whole dictionary property of a PlayQueue object in place. Invoke clears the live
 * dictionary at the property key, wraps it in a RealmAny map operator and refills it from the
 * value given at construction, so no entry of the old dictionary survives.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Replaces the dictionary stored at [key] with the entries of the RealmAny [value].
 */
class PlayQueueDictionarySetter132(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    /**
     * The entries come from value, which must be a RealmAny holding a dictionary, or the cast
     * throws ClassCastException.
     */
    override fun invoke(realmValue: RealmAny) {
        obj.objectPointer.let { liveRealmPointer ->
            RealmInterop.realm_set_dictionary(liveRealmPointer, key).let { dictionaryPointer ->
                RealmInterop.realm_dictionary_clear(dictionaryPointer)
                realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPointer, issueDeletionNotifications = false, isEmbedded = false)
            }.also { operator ->
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                operator.putAll((value as RealmAny).asDictionary() as Map<String, RealmAny?>, updatePolicy, cache)
            }
        }
    }
}
