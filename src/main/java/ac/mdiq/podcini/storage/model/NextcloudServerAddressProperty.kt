/*
 * Exposes AppPrefs.nextcloud_server_address as a mutable property reference whose get and set
 * forward to the field.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NextcloudServerAddressProperty : MutablePropertyReference1Impl(
    AppPrefs::class.java, "nextcloud_server_address", "getNextcloud_server_address()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as AppPrefs).nextcloud_server_address
    }

    /**
     * A null or non-String value throws, because the cast is to a non-null String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as AppPrefs).nextcloud_server_address = value as String
    }
}
