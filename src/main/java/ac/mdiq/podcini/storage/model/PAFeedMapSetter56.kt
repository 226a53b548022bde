/*
 * Replaces a dictionary stored in a RealmAny property of a managed object with the String-keyed
 * entries of the captured value, emptying the native dictionary before copying the entries in
 * through a map operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.NativePointer
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.interop.RealmMapT
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

class PAFeedMapSetter56(private val `obj`: RealmObjectReference<io.github.zentelin.krdb.types.BaseRealmObject>, private val key: PropertyKey, private val value: kotlin.Any?, private val updatePolicy: io.github.zentelin.krdb.UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : kotlin.Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny) {
    val mapPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(`obj`.objectPointer, key)
    // Without this clear, keys missing from the new map would stay, so old {a, b} with new {b, c}
    // ends as {b, c}.
    RealmInterop.realm_dictionary_clear(mapPointer)
    val operator: io.github.zentelin.krdb.internal.RealmAnyMapOperator<kotlin.String> = io.github.zentelin.krdb.internal.realmAnyMapOperator(`obj`.mediator, `obj`.owner, mapPointer, issueDeletes = false, insideRealmAnyCollection = false)
    // The captured value must be a RealmAny dictionary, or the casts fail after the dictionary has
    // already been emptied.
    operator.putAll(from = (value as RealmAny).asDictionary() as Map<out kotlin.String, RealmAny?>, updatePolicy = updatePolicy, cache = cache)
  }
}
