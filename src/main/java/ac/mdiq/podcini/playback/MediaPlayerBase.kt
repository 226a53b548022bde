/*
 * A player of one theatre: what it plays, how (status, loading, errors, speed, position) as state
 * flows for the screens, and the steps through the active queue. At the end of an item the item is
 * marked played, its playlist item completed and its media deleted where its feed allows it; then
 * the next entry of the queue starts, the first one again when the queue repeats, or the item
 * itself again when it repeats; the next entry and the repeat mode are read from the queue as stored.
 * The time listened is added to the episode's playedDuration wherever its position is stored. The
 * player underneath (Media3Player) loads and plays the media.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.storage.database.episodeById
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.specs.EpisodeState
import ac.mdiq.podcini.utils.AppDiagnostics

import androidx.media3.common.Player

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

private const val TAG = "MediaPlayerBase"

abstract class MediaPlayerBase {
    protected val curMedia = MutableStateFlow<Episode?>(null)
    val curMediaFlow: StateFlow<Episode?> = curMedia

    protected val status = MutableStateFlow(PlayerStatusSimple.OTHER)
    val statusSimpleFlow: StateFlow<PlayerStatusSimple> = status

    protected val loading = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loading

    protected val playbackError = MutableStateFlow(false)
    val playbackErrorFlow: StateFlow<Boolean> = playbackError

    /** True while the current item repeats; screens set it directly or through setRepeat. */
    val shouldRepeatFlow = MutableStateFlow(false)

    protected val speed = MutableStateFlow(1f)
    val curPlayerSpeedFlow: StateFlow<Float> = speed

    /** The playing position in milliseconds, updated while the media plays and on seeks. */
    protected val position = MutableStateFlow(0)
    val curPositionFlow: StateFlow<Int> = position

    /** The entry of the active queue being played, null when the media was started outside it. */
    protected val queueEntryId = MutableStateFlow<Long?>(null)
    val currentQueueEntryId: StateFlow<Long?> = queueEntryId

    /** The Media3 player underneath, for listeners that follow its events. */
    abstract val attachedPlayer: StateFlow<Player?>

    val playbackSpeed: Float
        get() = curPlayerSpeedFlow.value

    /** Work of the player that writes to the database, on the main thread of the player. */
    protected val scope = MainScope()

    private var audioOnly = false

    /**
     * The position (ms) from which the current media has played on since its time listened was
     * last counted, and the time counted since it was last stored in Episode.playedDuration.
     */
    private var listenedFrom = 0
    private var listened = 0

    /** Loads [media] at [position] ms and plays it when [startNow]; [stream] forces streaming (true) or the local file (false). */
    protected abstract fun prepareMedia(media: Episode, position: Int, startNow: Boolean, stream: Boolean?, audioOnly: Boolean)

    /** Plays the loaded media on. */
    protected abstract fun resume()

    /** Pauses and stores the position; with [release] the media is unloaded as well. */
    abstract fun pause(release: Boolean)

    /** Unloads the media without storing its position. */
    protected abstract fun stop()

    abstract fun seekTo(positionMs: Int)

    /** The position shown for the current media, in milliseconds. */
    abstract fun displayPosition(): Long

    /** True when [media] is loaded and can play on without loading it again. */
    protected abstract fun isLoaded(media: Episode): Boolean

    fun seekDelta(deltaMs: Int) {
        seekTo((displayPosition() + deltaMs).coerceAtLeast(0L).toInt())
    }

    fun setRepeat(repeat: Boolean) {
        shouldRepeatFlow.value = repeat
    }

    /** Makes [media] the current one without playing it. */
    fun setAsCurMedia(media: Episode) {
        curMedia.value = media
    }

    /**
     * Plays [media] from [position] ms (from where it was left off when negative), as the entry of
     * the active queue that holds it.
     */
    fun start(media: Episode, position: Int, startNow: Boolean, stream: Boolean?, audioOnly: Boolean) {
        val entries = queueEntries()
        start(media, position, startNow, stream, audioOnly, entries.firstOrNull { it.id == queueEntryId.value && it.episodeId == media.id }
            ?: entries.firstOrNull { it.episodeId == media.id })
    }

    private fun start(media: Episode, position: Int, startNow: Boolean, stream: Boolean?, audioOnly: Boolean, entry: QueueEntry?) {
        this.audioOnly = audioOnly
        queueEntryId.value = entry?.id
        if (entry != null) scope.launch {
            realm.write {
                query(PlayQueue::class, "id == $0", entry.queueId).first().find()?.let {
                    it.currentEntryId = entry.id
                    it.currentEntryPosition = entry.position
                    it.update()
                }
            }
        }
        if (curMedia.value?.id == media.id && isLoaded(media)) {
            if (position >= 0) seekTo(position)
            if (startNow) resume()
            return
        }
        if (curMedia.value?.id != media.id) listened = 0
        listenedFrom = if (position >= 0) position else media.position
        prepareMedia(media, if (position >= 0) position else media.position, startNow, stream, audioOnly)
    }

    /** Ends the current item and goes on to the next one; [markPlayed] marks the item played. */
    fun skip(markPlayed: Boolean) {
        scope.launch { endItem(markPlayed) }
    }

    /** Called by the player when the media has played to its end. */
    protected fun onEnded() {
        if (shouldRepeatFlow.value) {
            seekTo(0)
            resume()
        } else scope.launch { endItem(true) }
    }

    /** Called before a seek from [from] to [to] ms: the time played up to [from] counts as listened. */
    protected fun noteSeek(from: Int, to: Int) {
        listened += (from - listenedFrom).coerceAtLeast(0)
        listenedFrom = to
    }

    /** The time listened to the current media since it was last stored, up to [positionMs]; counting starts again there. */
    private fun takeListened(positionMs: Int): Int {
        val total = listened + (positionMs - listenedFrom).coerceAtLeast(0)
        listened = 0
        listenedFrom = positionMs
        return total
    }

    /**
     * The active queue as stored now: actQueueFlow follows a write only a moment later, so an item
     * ending just after a change of the queue or its repeat mode would still see the old one.
     */
    private fun storedQueue(): PlayQueue =
        realm.query(PlayQueue::class, "id == $0", actQueueFlow.value.id).first().find() ?: actQueueFlow.value

    private fun queueEntries(): List<QueueEntry> =
        realm.query(QueueEntry::class, "queueId == $0 SORT(position ASC)", actQueueFlow.value.id).find().toList()

    private suspend fun endItem(markPlayed: Boolean) {
        val media = curMedia.value ?: return
        val queue = storedQueue()
        val entries = queueEntries()
        val index = entries.indexOfFirst { it.id == queueEntryId.value }
        // Outside the queue nothing follows; after its last entry the queue starts over when it repeats.
        val next = if (index < 0) null else entries.getOrNull(index + 1) ?: entries.firstOrNull()?.takeIf { queue.repeatQueue }
        if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", TAG, "endItem ${media.id} markPlayed=$markPlayed next=${next?.episodeId}")
        if (markPlayed) {
            val now = System.currentTimeMillis()
            val listenedMs = takeListened(displayPosition().toInt())
            val played = upsert(media) {
                it.playedDuration += listenedMs
                it.setPlayStateFunction(EpisodeState.PLAYED)
                it.position = 0
                it.playbackCompletionTime = now
                it.lastPlayedTime = now
            }
            entries.getOrNull(index)?.let { played.completeInPlaylist(it.originPlaylistId) }
            val ref = Ref.ObjectRef<Episode>().apply { element = played }
            ref.deleteEpisodeIfAllowed(queue.repeatQueue || entries.any { it.episodeId == media.id && it.id != queueEntryId.value })
            if (curMedia.value?.id == media.id) curMedia.value = ref.element
        }
        val nextMedia = next?.let { episodeById(it.episodeId) }
        if (!markPlayed) savePosition(media, displayPosition().toInt())
        if (nextMedia != null && queue.playInSequence) start(nextMedia, nextMedia.position, true, null, audioOnly, next)
        else stop()
    }

    /** Stores where [media] was left off. */
    protected suspend fun savePosition(media: Episode, positionMs: Int) {
        val listenedMs = if (media.id == curMedia.value?.id) takeListened(positionMs) else 0
        upsert(media) {
            it.playedDuration += listenedMs
            it.position = positionMs
            it.lastPlayedTime = System.currentTimeMillis()
        }
    }
}
