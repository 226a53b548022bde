/*
 * Writes an already built value transport straight into the property key of obj's Episode.
 */
package ac.mdiq.podcini.storage.model

/**
 * Writes a raw [io.github.zentelin.krdb.internal.interop.RealmValue] transport into the property at [key].
 */
class EpisodeSetValueTransport1(
    private val obj: io.github.zentelin.krdb.internal.RealmObjectReference<Episode>,
    private val key: Long
) : Function1<io.github.zentelin.krdb.internal.interop.RealmValue, Unit> {
    override fun invoke(realmValue: io.github.zentelin.krdb.internal.interop.RealmValue) {
        // unbox_impl takes the underlying transport out of the RealmValue wrapper; nothing is
        // allocated or freed here.
        io.github.zentelin.krdb.internal.RealmObjectHelper.`setValueTransportByKey_n3U4PIw$io_github_zentelin_krdb_library`(
            obj,
            key,
            (realmValue).unbox_impl()
        )
    }
}
