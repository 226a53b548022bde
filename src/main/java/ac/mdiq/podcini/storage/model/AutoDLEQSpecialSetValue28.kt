/*
 * Fills a dictionary property with the entries of the RealmAny dictionary given as value. The
 * native map is obtained for the property and cleared, then every entry is put in through a
 * RealmAny map operator keyed by String. Only the new entries remain afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

// Replaces the dictionary stored under [key] with the entries of the RealmAny dictionary in [value].
class AutoDLEQSpecialSetValue28(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {

    override fun invoke(realmValue: RealmAny) {
        val dictionary: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(this.obj.objectPointer, PropertyKey(this.key))
        // Clearing makes this a full replacement: an old map {x, y} overwritten with {y} ends with
        // only y.
        RealmInterop.realm_dictionary_clear(dictionary)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(this.obj.mediator, this.obj.owner, dictionary, false, false)
        // If value is null or not a RealmAny, the cast throws after the map has already been
        // cleared.
        operator.putAll((this.value as RealmAny).asDictionary(), this.updatePolicy, this.cache)
    }
}
