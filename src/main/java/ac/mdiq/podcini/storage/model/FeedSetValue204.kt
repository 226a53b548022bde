/*
 * Replaces the contents of a dictionary-typed property with the dictionary held in the captured
 * `$value`. invoke ignores p1: it fetches the property's native dictionary, clears it, wraps it in
 * a RealmAny map operator and puts every entry of `$value`. Objects that need copying use the
 * captured update policy and cache.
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

class FeedSetValue204
    : Function1<RealmAny, Unit> {
    private val `$key`: Long

    private val `$value`: Any

    private val `$updatePolicy`: UpdatePolicy

    private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>
    public constructor(`$obj`: RealmObjectReference<*>, `$key`: Long, `$value`: Any, `$updatePolicy`: UpdatePolicy, `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : super() {
        this.`$obj` = `$obj`
        this.`$key` = `$key`
        this.`$value` = `$value`
        this.`$updatePolicy` = `$updatePolicy`
        this.`$cache` = `$cache`
    }

    override fun invoke(p1: RealmAny) {
        val objPointer = `$obj`.objectPointer
        val mapPtr = RealmInterop.realm_set_dictionary(objPointer, PropertyKey(`$key`))
        // Clearing first turns putAll into a full replacement, so keys missing from `$value` do
        // not survive.
        RealmInterop.realm_dictionary_clear(mapPtr)
        val operator = realmAnyMapOperator(`$obj`.mediator, `$obj`.owner, mapPtr, false, false)
        // The cast throws ClassCastException if `$value` is not a RealmAny.
        operator.putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
    }

    private val `$obj`: RealmObjectReference<*>

}
