package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrefHostportProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "PREF_HOSTPORT",
    "getPREF_HOSTPORT()I",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).PREF_HOSTPORT
    /**
     * A Long is narrowed by toInt, so 8080L becomes 8080, but values past the Int range wrap.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).PREF_HOSTPORT = (value as Number).toInt()
    }
}
