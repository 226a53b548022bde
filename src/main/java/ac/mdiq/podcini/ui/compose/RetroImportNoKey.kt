/*
 * A function that returns null for any argument, ignoring its input.
 */
package ac.mdiq.podcini.ui.compose

private object RetroImportNoKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
