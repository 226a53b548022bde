package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.themeBlack used by the Realm field map
internal object AppPrefsThemeBlack : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "themeBlack",
    "getThemeBlack()Z",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).themeBlack

    /**
     * Only a Boolean is accepted; null throws and themeBlack keeps its old value.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).themeBlack = value as Boolean
    }
}
