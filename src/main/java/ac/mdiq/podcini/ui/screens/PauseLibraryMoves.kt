package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.library.LibraryMoves

// Pauses the in-flight library move.
internal suspend fun pauseLibraryMoves() = LibraryMoves.pause()
