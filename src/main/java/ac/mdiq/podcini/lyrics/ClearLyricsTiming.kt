package ac.mdiq.podcini.lyrics

// Clear the song's lyrics timing work.
internal suspend fun clearLyricsTiming(song: Song, workId: String) { LyricsTimingWorker.clear(song.id, workId) }
