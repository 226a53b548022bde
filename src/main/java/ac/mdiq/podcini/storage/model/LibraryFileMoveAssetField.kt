/*
 * Exposes LibraryFileMove.asset as a mutable property reference whose get and set cast the
 * receiver and read or write the Boolean.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveAssetField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "asset", "getAsset()Z", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).asset
    }

    /**
     * The value must be a non-null Boolean, or the cast throws.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).asset = value as Boolean
    }
}
