/*
 * Shared singleton key function that ignores its argument.
 */
package ac.mdiq.podcini.ui.screens

/** Default `items` key lambda: returns null for every item. */
object ItemsDefaultNoKey : (Any?) -> Void? {
    override fun invoke(it: Any?): Void? = null
}
