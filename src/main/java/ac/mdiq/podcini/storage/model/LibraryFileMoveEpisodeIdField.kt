/*
 * Exposes LibraryFileMove.episodeId as a mutable property reference, reading the Long and writing
 * any Number converted to Long.
 */
package ac.mdiq.podcini.storage.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

object LibraryFileMoveEpisodeIdField : MutablePropertyReference1Impl(LibraryFileMove::class.java, "episodeId", "getEpisodeId()J", 0) {
    override fun get(`receiver`: Any?): Any? {
        return (`receiver` as LibraryFileMove).episodeId
    }

    /**
     * Accepting Number widens other numeric types, so an Int 7 is stored as 7L; a Double 2.9
     * truncates to 2L.
     */
    override fun set(`receiver`: Any?, value: Any?) {
        (`receiver` as LibraryFileMove).episodeId = (value as Number).toLong()
    }
}
