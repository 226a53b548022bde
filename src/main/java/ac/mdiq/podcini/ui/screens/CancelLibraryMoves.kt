/*
 * Cancels the in-flight library move through LibraryMoves.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.LibraryMoves

internal suspend fun cancelLibraryMoves() = LibraryMoves.cancel()
