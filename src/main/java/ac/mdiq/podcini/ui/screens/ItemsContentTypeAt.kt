/*
 * Maps a list index to that item's content type.
 */
package ac.mdiq.podcini.ui.screens

class ItemsContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Out-of-range indices throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
