/*
 * Returns the content type of the item found at an index.
 */
package ac.mdiq.podcini.ui.compose

private class RetroImportOtherContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
