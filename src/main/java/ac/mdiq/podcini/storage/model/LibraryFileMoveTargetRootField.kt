/*
 * Exposes LibraryFileMove.targetRoot as a mutable property reference: get reads the String, and
 * set casts the value to String and assigns it.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveTargetRootField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "targetRoot", "getTargetRoot()Ljava/lang/String;", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).targetRoot
    }

    /**
     * A null or non-String value makes the cast throw, leaving targetRoot unchanged.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).targetRoot = value as String
    }
}
