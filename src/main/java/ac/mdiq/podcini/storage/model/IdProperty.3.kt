package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property handle for SyncPrefs.id; the descriptor "getId()J" must match its Long getter.
 */
internal object IdProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "id",
    "getId()J",
    0
) {
    override fun get(receiver: Any): Any = (receiver as SyncPrefs).id
    override fun set(receiver: Any, value: Any?) {
        (receiver as SyncPrefs).id = (value as Number).toLong()
    }
}
