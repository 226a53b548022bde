/*
 * Writes a dictionary property of a stored object: when invoked, it empties the native map behind
 * the property key and fills it from the captured value through a RealmAny map operator, so the
 * stored map ends up holding only the new entries.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

public class FeedDictionarySetter100(private val `$obj`: RealmObjectReference<*>, private val `$key`: Long, private val `$value`: Any?, private val `$updatePolicy`: UpdatePolicy, private val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
  public override fun invoke(p1: RealmAny) {
        // Replace the stored dictionary with the entries of the value
        val dictionaryPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(`$obj`.objectPointer, PropertyKey(`$key`))
        // Clearing first drops keys absent from the new value; for example old {a, b} and new {b,
        // c} leave {b, c}, not {a, b, c}.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        val operator = realmAnyMapOperator(`$obj`.mediator, `$obj`.owner, dictionaryPointer, false, false)
        operator.putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
    }
}
