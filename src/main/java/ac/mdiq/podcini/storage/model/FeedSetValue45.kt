/*
 * Writes an already converted native value into the property of a managed Feed named by the stored
 * key. Unlike the object and collection setters, it does no copying, ownership check or clearing
 * first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ac.mdiq.podcini.storage.model

public class FeedSetValue45 internal constructor(
	private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<ac.mdiq.podcini.storage.model.Feed>,
	private val key: kotlin.Long
) : kotlin.Function1<io.github.zentelin.krdb.internal.interop.RealmValue, kotlin.Unit> {
	public override fun invoke(
		realmValue: io.github.zentelin.krdb.internal.interop.RealmValue
	) {
        io.github.zentelin.krdb.internal.RealmObjectHelper.setValueTransportByKey(this.obj, io.github.zentelin.krdb.internal.interop.PropertyKey(this.key), realmValue)
    }
}
