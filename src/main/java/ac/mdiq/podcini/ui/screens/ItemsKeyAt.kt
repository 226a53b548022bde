/*
 * Maps a list index to the key of that item.
 */
package ac.mdiq.podcini.ui.screens

class ItemsKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * An index outside items throws before key runs.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
