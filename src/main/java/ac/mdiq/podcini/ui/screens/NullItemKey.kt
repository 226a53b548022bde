/*
 * A key function that ignores its item and always returns null.
 */
package ac.mdiq.podcini.ui.screens

private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
