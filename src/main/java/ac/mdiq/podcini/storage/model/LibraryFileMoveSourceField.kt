/*
 * Exposes LibraryFileMove.source as a mutable property reference: get reads the String, and set
 * casts the value to String and writes it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveSourceField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "source", "getSource()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).source
    }

    /**
     * A null or non-String value makes the cast throw before anything is written.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).source = value as String
    }
}
