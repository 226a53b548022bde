/*
 * Callable that replaces a ShareLog list property with the list held in a RealmAny that is
 * captured when the callable is built.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.UnmanagedToManagedObjectCache
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmInterop
import io.github.zentelin.krdb.internal.realmAnyListOperator
import io.github.zentelin.krdb.types.RealmAny

class ShareLogSetValue11(private val obj: RealmObjectReference<ShareLog>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: UnmanagedToManagedObjectCache) : (RealmAny) -> Any? {
    /**
     * The list is fetched by key and cleared, and the captured list is then inserted from index 0.
     * With [a, b] stored and [c] captured, the list becomes [c]. The result is whatever insertAll
     * returns.
     */
    override fun invoke(realmValue: RealmAny): Any? = realmAnyListOperator(obj.mediator, obj.owner, RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key)).apply { RealmInterop.realm_list_clear(this) }, false, false).insertAll(0, (value as RealmAny).asList() as Collection<RealmAny?>, updatePolicy, cache)
}
