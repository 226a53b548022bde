/*
 * Resolves lyrics for one song by layering manual, stored, file-backed and embedded lyrics, then
 * an optional online search. A quick unlocked check against the saved row may return at once.
 * Otherwise the same check repeats under the song's lock before files are read. The best local
 * choice and the search results are written back to the row, and callers see intermediate Lookup
 * values through progress as they are found.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.libraryJson
import android.net.Uri
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Find the best lyrics for a song: manual, stored and file-backed lyrics first,
 * the online search last.
 *
 * [query] is what the lookup searches for. [progress] receives intermediate
 * results while the lookup goes on. The saved state is checked again under the
 * song's lock, so a lookup that another caller has just finished is not repeated.
 */
suspend fun lookupRecording(query: Recording, song: Song, force: Boolean, refreshFiles: Boolean, progress: suspend (Lookup) -> Unit, online: Boolean): Lookup {
    val legacyKey = libraryJson.encodeToString(query)
    // The prefixed key is the current format; lookup also accepts the "3:", "2:" and bare forms of
    // the same encoding.
    val cacheKey = "4:$legacyKey"
    val state = LyricsRepository.row(song.id)
    val cached = state.lookup(query, cacheKey, legacyKey)
    val manual = state.manual(song)
    val saved = cached.copy(selected = preferredLyrics(manual, state.storedLocal(song), cached.selected), override = manual != null)
    // A non-forced call can stop here when the result is ready, or when it has a selection and a
    // search with this key is under a day old.
    if (!force && !refreshFiles && (saved.ready(online) || saved.selected != null && state.fresh(cacheKey)))
        return saved
    // Publishes what is already known before the caller may wait on the lock below.
    if (saved.selected != null) progress(saved)
    // The row is read again under the lock because another lookup may have saved new state
    // meanwhile.
    return LyricsRepository.lock(song).withLock {
        val row = LyricsRepository.row(song.id)
        val cached = row.lookup(query, cacheKey, legacyKey)
        val manual = row.manual(song)
        val current = cached.copy(selected = preferredLyrics(manual, row.storedLocal(song), cached.selected), override = manual != null)
        if (!force && !refreshFiles && (current.ready(online) || current.selected != null && row.fresh(cacheKey))) return@withLock current
        val cachedOptions = cached.options
        val cachedMatch = cached.selected
        val files = song.location.takeIf(String::isNotBlank)?.let { location ->
            LyricFiles(location, row?.folder?.takeIf(String::isNotBlank)?.let(Uri::parse))
        }
        val translations = files?.let { runCatching { it.snapshot() }.getOrNull() }
        // Sorting puts embedded lyrics first and then "file." ones; the sort is stable, so other
        // entries keep their insertion order.
        val order = compareByDescending<Lyrics> { it.source == "embedded" }.thenByDescending { it.source.startsWith("file.") }
        val lyrics = mutableListOf<Lyrics>()
        translations?.forEach { (language, text) ->
            if (text.isNotBlank() && lyricHash(text) != row?.writtenHash)
                parseLyrics(text).takeIf { it.isNotEmpty() }?.let {
                    lyrics.add(Lyrics("file.$language", song.tags, it))
                }
        }
        var embedded: String? = null
        if (manual == null || force) {
            lyrics.sortWith(order)
            // File lyrics are reported before the embedded tag is read.
            if (lyrics.isNotEmpty()) progress(lookupResult(lyrics, manual, translations, row, cachedOptions, cachedMatch, false))
            // Embedded text is read only without a manual entry or when forced, so otherwise
            // embedded stays null.
            embedded = files?.let { runCatching { it.embedded() }.getOrNull() }
            embedded?.takeIf(String::isNotBlank)?.let { text -> parseLyrics(text).takeIf { it.isNotEmpty() }?.let { lyrics.add(Lyrics("embedded", song.tags, it)) } }
        }
        val storedLocal = row.storedLocal(song)
        // Stored lyrics fill in only for a source that was not read this time: embedded ones when
        // embedded is null, file ones when the snapshot failed or there were no files.
        if (storedLocal != null && if (storedLocal.source == "embedded") embedded == null else translations == null) lyrics.add(storedLocal)
        lyrics.sortWith(order)
        val local = lyrics.firstOrNull()
        // The row is rewritten only when the best local lyrics differ from those stored, and it is
        // cleared when nothing local remains.
        if ((manual == null || force) && local != storedLocal) LyricsRepository.edit(song.id) {
            it.localLyrics = local?.let { value -> libraryJson.encodeToString(value) }
            it.localLocation = if (local != null) song.location else null
        }
        val result = lookupResult(lyrics, manual, translations, row, cachedOptions, cachedMatch, false)
        progress(result)
        // The search is skipped when offline or the title is blank. Without force it is also
        // skipped when the result is ready or the cached search is fresh.
        if (!online || query.title.isBlank() || !force && (result.ready(online) || row.fresh(cacheKey))) return@withLock result
        val (remoteOptions, failed) = OnlineLyrics.search(query) { partial ->
            progress(result.copy(options = (lyrics + ranked(query, partial + cachedOptions)).distinct()))
        }
        // After a failed search the earlier cached options are kept, so they are not overwritten
        // by a shorter list.
        val options = ranked(query, remoteOptions + if (failed) cachedOptions else emptyList())
        val remoteMatch = clearMatch(query, options)
        // A remote match counts as downloaded only when the query equals the song's own tags.
        // Otherwise the saved candidates are matched against those tags.
        val downloaded = remoteMatch?.takeIf { query == song.tags } ?: row.lookup(query, cacheKey, legacyKey, song.tags).selected
        LyricsRepository.edit(song.id) {
            it.cache = libraryJson.encodeToString(options)
            it.query = cacheKey
            // A failure with no options stores 0, so fresh() is false and the next lookup searches
            // again.
            it.searched = if (failed && options.isEmpty()) 0L else System.currentTimeMillis()
            downloaded?.let { match -> it.downloaded = libraryJson.encodeToString(match) }
        }
        lookupResult(lyrics, manual, translations, row, options, remoteMatch ?: cachedMatch, failed)
    }
}

// A search result stays fresh for one day.
private fun RecordingLyrics?.fresh(cacheKey: String) = this != null && query == cacheKey && System.currentTimeMillis() - searched < 86_400_000L

/**
 * For example, online with untimed, non-instrumental lyrics and no manual override, ready is
 * false, so a search still runs.
 */
private fun Lookup.ready(online: Boolean) = selected != null && (!online || override || selected.timed || selected.instrumental)

/**
 * The row's own manual text wins. Otherwise any row sharing the song's manualKey with non-empty
 * manual text is used.
 */
private fun RecordingLyrics?.manual(song: Song): Lyrics? =
    (this?.manual?.takeIf(String::isNotBlank) ?: song.manualKey?.let { key ->
        realm.query(RecordingLyrics::class, "manualKey == \$0 AND manual != ''", key).first().find()?.manual
    })?.let { libraryJson.decodeFromString<Lyrics>(it) }

/**
 * Stored local lyrics count only when saved for the song's current location, and they take the
 * song's current tags.
 */
private fun RecordingLyrics?.storedLocal(song: Song) = this?.takeIf { it.localLocation == song.location }?.localLyrics
    ?.let { libraryJson.decodeFromString<Lyrics>(it).copy(track = song.tags) }

private fun RecordingLyrics?.lookup(query: Recording, cacheKey: String, legacyKey: String, recording: Recording = query): Lookup {
    val cached = LyricsRepository.cachedCandidates(this)
    val downloaded = this?.downloaded?.let { libraryJson.decodeFromString<Lyrics>(it) }
    // The fallback comes from a clear match among the cached candidates plus the downloaded
    // lyrics.
    val fallback = clearMatch(recording, cached + listOfNotNull(downloaded))
    // Candidates cached under earlier key formats are still offered.
    val options = if (recording == query && this?.query in listOf(cacheKey, "3:$legacyKey", "2:$legacyKey", legacyKey)) cached else listOfNotNull(fallback)
    return Lookup(fallback, (options + listOfNotNull(fallback)).distinct(), folder = this?.folder.orEmpty())
}

private fun lookupResult(local: List<Lyrics>, manual: Lyrics?, files: Map<String, String>?, state: RecordingLyrics?, remote: List<Lyrics>, match: Lyrics?, failed: Boolean = false): Lookup {
    // Duplicates are dropped while keeping local lyrics ahead of remote ones; preferredLyrics
    // picks among manual, the first local and the match.
    val options = (local + remote + listOfNotNull(match)).distinct()
    return Lookup(preferredLyrics(manual, local.firstOrNull(), match), options, files, state?.folder.orEmpty(), manual != null, failed)
}
