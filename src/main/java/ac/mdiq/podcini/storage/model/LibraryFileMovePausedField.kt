/*
 * Exposes LibraryFileMove.paused as a mutable property reference whose get and set cast the
 * receiver and read or write the Boolean flag.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMovePausedField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "paused", "getPaused()Z", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).paused
    }

    /**
     * The value must be a non-null Boolean, or the cast throws before anything is written.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).paused = value as Boolean
    }
}
