/*
 * Turns a list index into the content type of that item.
 */
package ac.mdiq.podcini.ui.screens

private class ContentTypeItemAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
