// Calls into the krdb library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

/**
 * Function object that sets the dictionary property of `$obj` addressed by `$key` to the entries
 * of `$newValue`, passing `$updatePolicy` and `$cache` to putAll.
 */
internal class ImageSpecialSetValue4(
    private val `$obj`: RealmObjectReference<*>,
    private val `$key`: Long,
    private val `$newValue`: Any?,
    private val `$updatePolicy`: UpdatePolicy,
    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    /**
     * The content comes from `$newValue`, given when this object was made, not from realmValue. A
     * `$newValue` that is not a non-null RealmAny fails at the cast.
     */
    override fun invoke(realmValue: RealmAny) {
        val newValuePointer = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(`$key`))
        // The clear must come before putAll, so that the dictionary ends with exactly the entries
        // of `$newValue` and none of the old ones.
        RealmInterop.realm_dictionary_clear(newValuePointer)
        val valueOperator: RealmAnyMapOperator<String> =
            realmAnyMapOperator(
                `$obj`.mediator,
                `$obj`.owner,
                newValuePointer,
                false,
                false
            )
        valueOperator.putAll(
            (`$newValue` as RealmAny).asDictionary(),
            `$updatePolicy`,
            `$cache`
        )
    }
}
