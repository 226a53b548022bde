/*
 * Singleton no-argument callback that starts a library import through importLibrary.
 */
package ac.mdiq.podcini.ui.screens

private object ImportLibraryAction : () -> Unit {
    override fun invoke() {
        importLibrary()
    }
}
