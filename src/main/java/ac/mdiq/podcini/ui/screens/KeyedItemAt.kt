/*
 * Turns a list index into the key computed for that item.
 */
package ac.mdiq.podcini.ui.screens

private class KeyedItemAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
