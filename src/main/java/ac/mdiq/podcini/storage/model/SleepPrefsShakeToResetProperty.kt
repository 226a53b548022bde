/*
 * Exposes the Boolean field ShakeToReset of SleepPrefs as a mutable property reference. The setter
 * casts the value to Boolean, so passing null or a non-Boolean throws.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Represents the primitive property 'ShakeToReset' of class 'SleepPrefs'
 */
object SleepPrefsShakeToResetProperty : MutablePropertyReference1Impl(SleepPrefs::class.java, "ShakeToReset", "getShakeToReset()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SleepPrefs).ShakeToReset
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepPrefs).ShakeToReset = value as Boolean
    }
}
