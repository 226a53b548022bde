/*
 * Replaces the dictionary under property key of obj with the dictionary held in value: invoke
 * ignores its own argument, opens the native dictionary, clears it and refills it through a map
 * operator.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.realmAnyMapOperator
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmAny

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") class EpisodeDictionarySetter224 (private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>): (RealmAny) -> Unit {
	override fun invoke(realmValue: RealmAny) {
		val nativePointer = RealmInterop.`realm_set_dictionary_EoHwSGY`(obj.objectPointer, key)
		// The clear must come before putAll, or keys missing from the new dictionary would stay in
		// the stored one.
		RealmInterop.realm_dictionary_clear(nativePointer)
		val operator: io.github.zentelin.krdb.internal.RealmAnyMapOperator<String> = realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
		operator.putAll(((value) as RealmAny).asDictionary(), updatePolicy, cache)
	}
}
