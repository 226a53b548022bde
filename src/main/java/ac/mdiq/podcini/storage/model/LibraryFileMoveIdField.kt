/*
 * Exposes LibraryFileMove.id as a mutable property reference: get casts the receiver and reads id,
 * and set writes id after casting the value to String.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveIdField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).id
    }

    /**
     * Both the receiver and value casts throw on a wrong type, and a null value throws too.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).id = value as String
    }
}
