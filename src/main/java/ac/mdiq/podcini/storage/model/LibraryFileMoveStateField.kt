/*
 * Exposes LibraryFileMove.state as a mutable property reference whose get reads the String and
 * whose set casts the value to String and writes it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveStateField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "state", "getState()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).state
    }

    /**
     * A null or non-String value throws.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).state = value as String
    }
}
