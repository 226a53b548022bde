/*
 * Exposes the id property under a primary-key name, with the same get and set as
 * LibraryFileMoveIdField.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMovePrimaryKeyField :
        MutablePropertyReference1Impl(LibraryFileMove::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).id
    }

    /**
     * Writes go to the same id field, so a change made here is seen through either reference.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).id = value as String
    }
}
