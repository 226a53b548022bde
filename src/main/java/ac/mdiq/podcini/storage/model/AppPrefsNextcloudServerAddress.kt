/*
 * Gives untyped callers read and write access to the nextcloud_server_address String of an
 * AppPrefs object through a property reference.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to AppPrefs.nextcloud_server_address used by the Realm field map
internal object AppPrefsNextcloudServerAddress : MutablePropertyReference1Impl(
    AppPrefs::class.java,
    "nextcloud_server_address",
    "getNextcloud_server_address()Ljava/lang/String;",
    0
) {
    override fun get(receiver0: Any?): Any? = (receiver0 as AppPrefs).nextcloud_server_address

    /**
     * A null or non-String value throws at the cast, so the field is left unchanged.
     */
    override fun set(receiver0: Any?, value: Any?) {
        (receiver0 as AppPrefs).nextcloud_server_address = value as String
    }
}
