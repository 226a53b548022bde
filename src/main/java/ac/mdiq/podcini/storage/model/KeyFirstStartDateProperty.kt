/*
 * Exposes KEY_FIRST_START_DATE of a SyncPrefs as a mutable property reference; the J in the getter
 * signature is the JVM descriptor for long.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object KeyFirstStartDateProperty : MutablePropertyReference1Impl(
    SyncPrefs::class.java,
    "KEY_FIRST_START_DATE",
    "getKEY_FIRST_START_DATE()J",
    0
) {
    override fun get(receiver: Any?): Any = (receiver as SyncPrefs).KEY_FIRST_START_DATE
    /**
     * A value that is not a Number throws ClassCastException before anything is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SyncPrefs).KEY_FIRST_START_DATE = (value as Number).toLong()
    }
}
