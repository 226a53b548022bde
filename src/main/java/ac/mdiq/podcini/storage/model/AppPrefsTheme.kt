package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.theme used by the Realm field map
internal object AppPrefsTheme : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "theme",
    "getTheme()Ljava/lang/String;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).theme

    /**
     * Only non-null Strings are accepted; null throws and theme keeps its old value.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).theme = value as String
    }
}
