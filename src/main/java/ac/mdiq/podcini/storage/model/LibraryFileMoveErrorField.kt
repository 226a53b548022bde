/*
 * Exposes LibraryFileMove.error as a mutable property reference: get reads the String, and set
 * casts the value to String and writes it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveErrorField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "error", "getError()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).error
    }

    /**
     * The value must be a non-null String, or the cast throws.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).error = value as String
    }
}
