/*
 * Decides whether a location is local and builds the identity key used for manually edited lyrics.
 */
package ac.mdiq.podcini.lyrics

import ac.mdiq.podcini.storage.model.libraryJson
import ac.mdiq.podcini.storage.tags.tagFileIdentity

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.appPrefsFlow
import ac.mdiq.podcini.storage.model.Episode
import android.net.Uri
import io.github.zentelin.krdb.MutableRealm
import io.github.zentelin.krdb.ext.query
import io.github.zentelin.krdb.notifications.ResultsChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import android.util.Log
import java.util.concurrent.CancellationException

/** True for local recording locations: absolute paths, file: and content: URIs. */
internal fun isLocalRecording(location: String): Boolean =
        (location.startsWith("/") || location.startsWith("file:") || location.startsWith("content:"))

/** Identity key for a recording's manual edit: the file's identity (falls back to the location when it
 *  can't be read) plus the normalized title and artist, encoded as a JSON list. Null for non-local
 *  locations. */
internal fun manualLyricsKey(location: String, title: String, artist: String): String? {
    if (!isLocalRecording(location)) return null
    // Any failure to read the file identity falls back to the raw location. The key then depends
    // on where the file sits.
    val identity = runCatching { tagFileIdentity(location) }.getOrElse { location }
    // A JSON list keeps the three parts separate, so separator characters inside a title or artist
    // can't make two different songs share a key.
    return libraryJson.encodeToString(ListSerializer(String.serializer()), listOf(identity, normalized(title), normalized(artist)))
}

/*
 * Runs lyrics lookups per episode and keeps each episode's lyrics state in a RecordingLyrics row
 * keyed by episodeId. Play events go through playing, which keeps one lookup job per player on a
 * shared IO scope and emits each progress step to playbackResults. lookup merges local, cached and
 * online candidates under a per-song mutex and writes the online results back as the row's cache.
 * Every write goes through edit, which creates the row on first use. save and reset also touch
 * other rows with the song's manual key, and the change flows let callers follow these rows.
 */





/**
 * Looks up, caches and stores lyrics per episode.
 *
 * Playback lookups run on a background IO scope and report their progress through [playbackResults].
 * Manual lyrics can be shared between episodes by their manual key; saving or resetting them clears the
 * manual lyrics of the other episodes with the same key.
 */
object LyricsRepository {
    /** Lookups run on their own scope instead of the caller's. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Progress of playback lookups, paired with the song they belong to. */
    val playbackResults = MutableSharedFlow<Pair<Song, Lookup>>(
        extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The lookup last started per player, with the media id it is for. */
    private val active = mutableMapOf<Int, Pair<Long, Job>>()

    /** A small fixed pool of mutexes, picked by the hash of the song id. */
    private val locks = Array(32) { Mutex() }
    /**
     * floorMod keeps the index in 0..31 even for a negative hash, so a hash of -5 gives 27;
     * different songs may share a mutex, which only serializes their lookups.
     */
    internal fun lock(song: Song) = locks[Math.floorMod(song.id.hashCode(), locks.size)]
    /** The episode's own row. */
    internal fun row(id: Long) = realm.query<RecordingLyrics>("episodeId == $0", id).first().find()

    /** An episode became the playing media: start a lookup. A play event for the episode whose lookup is still
     * running is ignored; otherwise the player's previous lookup is cancelled and a fresh one starts. */
    fun playing(player: Int, media: Episode) = playing(player, media.id) { Song(media) }
    /**
     * Takes a ready Song, while the Episode overload defers building one into the lookup
     * coroutine.
     */
    internal fun playing(player: Int, song: Song) = playing(player, song.id) { song }

    /**
     * Synchronized so two play events can't both read and replace a player's entry in active at
     * once.
     */
    @Synchronized
    private fun playing(player: Int, mediaId: Long, recording: () -> Song) {
        playingLocations.remove(player)
        // A finished or cancelled job is no longer active, so playing the same media again starts
        // a new lookup.
        active[player]?.let { (id, job) -> if (id == mediaId && job.isActive) return }
        active[player]?.second?.cancel()
        active[player] = mediaId to scope.launch {
            try {
                val song = recording()
                if (!song.music) return@launch
                playingLocations[player] = song.location
                // The automatic setting is read when the job runs. tryEmit never suspends: with four
                // buffered items the oldest result is dropped when collectors lag, and results emitted
                // with no collector are lost.
                val outcome = lookup(song, automatic) { result ->
                    playbackResults.tryEmit(song to result)
                }
                // An empty result is cached as "no lyrics" only if this song is still the one playing
                // and a searched window exists for its id.
                if (outcome.selected == null && outcome.options.isEmpty() && !outcome.failed &&
                    currentForPlayback(song.location) && hasCachedWindow(song.id)) mayCacheNoLyrics(song)
                playbackResults.tryEmit(song to outcome)
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) { Log.w("Lyrics", "Playback lookup failed", e) }
        }
    }

    /** The location each player's lookup is for, while it is that player's current song. */
    private val playingLocations = java.util.concurrent.ConcurrentHashMap<Int, String>()

    /** Whether the song at [location] is still what a player plays. */
    fun currentForPlayback(location: String): Boolean = location in playingLocations.values

    /** Whether the row holds a search made within the last day. */
    fun hasCachedWindow(id: Long): Boolean =
        row(id)?.let { it.query.isNotEmpty() && System.currentTimeMillis() - it.searched < 86_400_000L } == true

    /** Records "no lyrics" for [song]: its empty search stays fresh for another day. */
    private suspend fun mayCacheNoLyrics(song: Song) = edit(song.id) { it.searched = System.currentTimeMillis() }

    /** Automatic lookups are on unless disabled in the app preferences. */
    val automatic: Boolean get() = appPrefsFlow?.value?.disableAutomaticLyrics != true

    /** The single mutation path: get-or-create the episode's state row and apply a change to it in one write
     * transaction. */
    internal suspend fun edit(id: Long, action: MutableRealm.(RecordingLyrics) -> Unit) {
        realm.write {
            val row = query<RecordingLyrics>("episodeId == $0", id).first().find()
                ?: copyToRealm(RecordingLyrics().apply { episodeId = id })
            // The action runs inside the transaction, so its changes to this row and to other rows
            // commit together.
            action(this, row)
        }
    }

    /** Collects the candidates for [song]: local ones first, then cached and, when [online], fetched ones. Partial
     * results are reported through [progress] as they arrive. */
    suspend fun lookup(
        song: Song,
        online: Boolean,
        query: Recording = song.tags,
        force: Boolean = false,
        refreshFiles: Boolean = true,
        progress: suspend (Lookup) -> Unit = {},
    ): Lookup = withContext(Dispatchers.IO) {
        // lookupRecording takes the song's lock itself, reads the row under it and stores the
        // search results with their freshness.
        val found = lookupRecording(query, song, force, refreshFiles, progress, online)
        // Word-timed lyrics first, then line-timed ones
        found.copy(options = found.options.sortedWith(ThenTimedDescending(WordTimedDescending())))
    }

    /** The candidates stored in the row's cache, or none when there is no row or the cache is blank. */
    internal fun cachedCandidates(state: RecordingLyrics?): List<Lyrics> =
        state?.cache?.takeIf { it.isNotBlank() }
            ?.let { libraryJson.decodeFromString(ListSerializer(Lyrics.serializer()), it) }
            ?: emptyList()

    internal fun timingRow(id: Long) = row(id)

    /**
     * The flow emits the query result again whenever the matching row is created, changed or
     * deleted.
     */
    internal fun timingChanges(id: Long): Flow<ResultsChange<RecordingLyrics>> =
        realm.query<RecordingLyrics>("episodeId == $0", id).asFlow()

    /** Changes of the song's row and, when it has a manual key, of every row sharing that key. */
    internal fun lyricsChanges(song: Song): Flow<ResultsChange<RecordingLyrics>> =
        song.manualKey?.let {
            // A save or reset on another episode with this key also notifies this song's
            // observers.
            realm.query<RecordingLyrics>("episodeId == $0 OR manualKey == $1", song.id, it).asFlow()
        } ?: timingChanges(song.id)

    internal suspend fun timingEdit(id: Long, action: (RecordingLyrics) -> Unit) = edit(id) { action(it) }

    /** Clears the manual lyrics of the other episodes sharing the song's manual key. */
    internal fun MutableRealm.clearOtherManualCopies(song: Song) {
        // Without a manual key no other rows are touched.
        val manualKey = song.manualKey ?: return
        // Rows whose manual text is already empty are skipped, and the cleared rows keep their
        // manualKey.
        query<RecordingLyrics>("manualKey == $0 AND episodeId != $1 AND manual != ''", manualKey, song.id).find()
            .forEach { it.manual = "" }
    }

    /** Stores [lyrics] as the song's manual lyrics; the write isn't cancelled with the caller. */
    suspend fun save(song: Song, lyrics: Lyrics) {
        // NonCancellable lets the transaction finish even when the calling coroutine is cancelled
        // mid-save.
        withContext(Dispatchers.IO + NonCancellable) {
            edit(song.id) {
                clearOtherManualCopies(song)
                // The key is copied from the song, so a song without one stores null and matches
                // no other row.
                it.manualKey = song.manualKey
                it.manual = libraryJson.encodeToString(Lyrics.serializer(), lyrics)
                // A manual save discards any pending timing state
                it.timingProposal = ""
                it.timingId = ""
                it.timingInput = ""
                it.timingLocation = ""
            }
        }
    }

    /** Writes [text] as a sidecar file with extension [ext] into [folder]; returns whether it was written. */
    suspend fun saveSidecar(
        song: Song,
        folder: Uri,
        ext: String,
        text: String,
        baseline: Map<String, String>?,
        replace: Boolean,
    ): Boolean = withContext(Dispatchers.IO) {
        // On failure the row is left unchanged.
        val saved = writeSidecar(song, folder, ext, text, baseline, replace)
        if (saved) {
            // The folder and the written hash are stored in two separate transactions.
            rememberFolder(song, folder.toString())
            written(song, text)
        }
        saved
    }

    /** The write itself runs under the song's mutex; the text is passed to written only after it succeeded. */
    private suspend fun writeSidecar(song: Song, folder: Uri, ext: String, text: String, baseline: Map<String, String>?, replace: Boolean) =
        lock(song).withLock { LyricFiles(song.location, folder).write(ext, text, baseline, replace) }

    /** Records that [text] was written to a file, dropping the previously read local lyrics. */
    suspend fun written(song: Song, text: String) = edit(song.id) {
        it.writtenHash = lyricHash(text)
        it.localLyrics = null
        it.localLocation = null
    }

    suspend fun rememberFolder(song: Song, uri: String) = edit(song.id) { it.folder = uri }

    /**
     * Only the manual text is cleared; the row keeps its manualKey.
     */
    suspend fun reset(song: Song) = edit(song.id) {
        clearOtherManualCopies(song)
        it.manual = ""
    }
}
