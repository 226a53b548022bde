/*
 * Stores the transport wrapped in a RealmValue under property key on obj's Episode.
 */
package ac.mdiq.podcini.storage.model

class EpisodeSetValueTransport2(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long
) : Function1<io.github.zentelin.krdb.internal.interop.RealmValue, Unit> {
    override fun invoke(realmValue: io.github.zentelin.krdb.internal.interop.RealmValue) {
        // The unboxed transport is written as is; this class neither allocates nor frees it.
        io.github.zentelin.krdb.internal.RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
            obj,
            key,
            realmValue.unbox_impl()
        )
    }
}
