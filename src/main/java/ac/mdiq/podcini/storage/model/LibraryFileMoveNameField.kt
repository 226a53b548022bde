/*
 * Exposes LibraryFileMove.name as a mutable property reference: get reads the String, and set
 * casts the value to String and assigns it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveNameField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).name
    }

    /**
     * A null or non-String value makes the cast throw, leaving name unchanged.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).name = value as String
    }
}
