package ac.mdiq.podcini.lyrics

// Clear the song's lyrics timing work.
private suspend fun clearLyricsTiming(song: Song, workId: String) { LyricsTimingWorker.clear(song.id, workId) }
