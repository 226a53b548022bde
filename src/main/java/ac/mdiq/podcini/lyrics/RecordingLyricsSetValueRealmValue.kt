/*
 * Writes an already converted RealmValue into one property of a managed RecordingLyrics, with the
 * object and property key fixed at construction, so it can be passed wherever a one-argument
 * setter is expected.
 */
package ac.mdiq.podcini.lyrics

import io.github.zentelin.krdb.internal.RealmObjectHelper
import io.github.zentelin.krdb.internal.RealmObjectReference
import io.github.zentelin.krdb.internal.interop.PropertyKey
import io.github.zentelin.krdb.internal.interop.RealmValue

internal class RecordingLyricsSetValueRealmValue(
        private val obj: RealmObjectReference<RecordingLyrics>,
        private val key: PropertyKey,
) : Function1<RealmValue, Unit> {
    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
    }
}
