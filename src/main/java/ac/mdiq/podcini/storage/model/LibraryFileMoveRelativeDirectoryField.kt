/*
 * Exposes LibraryFileMove.relativeDirectory as a mutable property reference whose get and set cast
 * the receiver and read or write the String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveRelativeDirectoryField :
        MutablePropertyReference1Impl(LibraryFileMove::class.java, "relativeDirectory", "getRelativeDirectory()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).relativeDirectory
    }

    /**
     * The value must be a non-null String, or the cast throws before the assignment and
     * relativeDirectory keeps its old content.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).relativeDirectory = value as String
    }
}
