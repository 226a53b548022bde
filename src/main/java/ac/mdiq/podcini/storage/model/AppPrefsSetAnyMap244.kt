/*
 * Builds a setter that replaces a RealmAny dictionary property wholesale. The lambda fetches the
 * native dictionary for key on obj and clears it. It then copies every entry of value through a
 * String-keyed operator. Clearing first matters, because putAll alone would keep old entries whose
 * keys are absent from value.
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

/**
 * value is nullable here but cast with as when the lambda runs, so a null or non-RealmAny value
 * fails at that point rather than when the setter is built; updatePolicy and cache pass through to
 * putAll.
 */
@Suppress("ClassName", "FunctionName")
internal fun AppPrefsSetAnyMap244(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey, value: Any?, updatePolicy: UpdatePolicy, cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit =
    { realmValue: RealmAny ->
        val realmPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        RealmInterop.realm_dictionary_clear(realmPointer)
        val operator: RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, realmPointer, false, false)
        operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
