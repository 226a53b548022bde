/*
 * Exposes LibraryFileMove.destination as a mutable property reference whose get reads the String
 * and whose set casts the value to String before assigning it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveDestinationField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "destination", "getDestination()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).destination
    }

    /**
     * A null or non-String value makes the cast throw, leaving destination unchanged.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).destination = value as String
    }
}
