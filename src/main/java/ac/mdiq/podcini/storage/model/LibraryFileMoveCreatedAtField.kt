/*
 * Exposes LibraryFileMove.createdAt as a mutable property reference, reading the Long and writing
 * any Number converted with toLong.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveCreatedAtField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "createdAt", "getCreatedAt()J", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).createdAt
    }

    /**
     * Any Number is accepted, so an Int 1000 becomes 1000L and fractional values are truncated; a
     * null value throws.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).createdAt = (value as Number).toLong()
    }
}
