/*
 * Returns the key computed for the item found at an index.
 */
package ac.mdiq.podcini.ui.compose

private class RetroImportOtherKey(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
