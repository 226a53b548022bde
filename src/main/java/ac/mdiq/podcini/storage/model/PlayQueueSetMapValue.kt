/*
 * Replaces a dictionary property of a PlayQueue object with the entries of a RealmAny dictionary.
 * A new dictionary is set at the key, cleared, and filled by a String-keyed map operator from the
 * library's internal API, allowed by the suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

internal class PlayQueueSetMapValue(
    private val obj: RealmObjectReference<PlayQueue>,
    private val key: PropertyKey,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        // Clear the stored dictionary, then put the entries of the new value.
        val operator = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
            .also { list ->
                RealmInterop.realm_dictionary_clear(list)
            }.let { list -> realmAnyMapOperator<String>(obj.mediator, obj.owner, list, false, false) }
        // Because the dictionary was cleared first, no old keys survive: old {a: 1, b: 2} with new
        // {c: 3} leaves {c: 3}. The realmValue argument is ignored, and value must be a RealmAny
        // dictionary.
        operator.putAll(
            (value as RealmAny).asDictionary(),
            updatePolicy,
            cache,
        )
    }
}
