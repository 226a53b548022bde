/*
 * Persists one episode, podcast or music track, as a Realm object keyed by its id: where its media
 * is and where it came from, how far it was played, how it was rated, tagged and annotated, and the
 * chapters, images and transcripts that go with it. Fields that callers test against null are
 * nullable; the others start empty or at zero.
 */
package ac.mdiq.podcini.storage.model

import ac.mdiq.podcini.shared.CaptionSpec
import ac.mdiq.podcini.shared.EpisodeIPC
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.specs.EpisodeState

import io.github.zentelin.krdb.ext.realmListOf
import io.github.zentelin.krdb.ext.realmSetOf
import io.github.zentelin.krdb.ext.toRealmList
import io.github.zentelin.krdb.types.RealmList
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.annotations.PrimaryKey

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class Episode : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    /**
     * Null once the episode is detached from a feed, as a subscription does before it is stored.
     */
    var feedId: Long? = null

    var identifier: String? = null
    var title: String? = null
    var description: String? = null
    var shortDescription: String? = null
    var transcript: String? = null
    var link: String? = null
    var pubDate: Long = 0L
    var paymentLink: String? = null
    var podcastIndexChapterUrl: String? = null
    var aiContent: Boolean? = null

    /**
     * The feed this episode was taken from, kept when it is moved to another feed.
     */
    var origFeedTitle: String? = null
    var origFeedlink: String? = null
    var origFeeddownloadUrl: String? = null

    /**
     * Title and link of the item this episode belongs to, e.g. the channel of a video.
     */
    var parentTitle: String? = null
    var parentURL: String? = null

    /**
     * The provider type of the feed, blank when the feed's own type applies.
     */
    var feedType: String? = null

    /**
     * "music" for a music track, blank when the feed's audio type decides.
     */
    var contentKind: String = ""
    var artist: String = ""
    var album: String = ""
    var albumArtist: String = ""
    var trackNumber: Int = 0
    var discNumber: Int = 0

    var images: RealmList<Image> = realmListOf()
    var hasEmbeddedPicture: Boolean? = null

    // Media
    var downloadUrl: String? = null
    /**
     * Null while the media is not downloaded; queries test it against nil.
     */
    var fileUrl: String? = null
    var additionalLocations: RealmList<String> = realmListOf()
    var localScanSignature: String? = null
    var mimeType: String? = null
    var size: Long = 0L
    var downloadTime: Long = 0L
    var isAutoDownloadEnabled: Boolean = true
    var forceVideo: Boolean = false

    // Playback, all times in milliseconds
    var duration: Int = 0
    var position: Int = 0
    var playedPosition: Int = 0
    var startPosition: Int = 0
    var playedDuration: Int = 0
    var playedDurationWhenStarted: Int = 0
    var timeSpent: Long = 0L
    var timeSpentOnStart: Long = 0L
    var startTime: Long = 0L
    var lastPlayedTime: Long = 0L
    var playbackCompletionTime: Long = 0L
    var repeatTime: Long = 0L
    var repeatInterval: Long = 0L

    /**
     * An EpisodeState code.
     */
    var playState: Int = 0
    var playStateSetTime: Long = 0L

    /** Sets the play state and when it was set. */
    fun setPlayStateFunction(state: EpisodeState) {
        playState = state.code
        playStateSetTime = System.currentTimeMillis()
    }

    /**
     * A Rating code.
     */
    var rating: Int = 0
    var ratingTime: Long = 0L

    var comment: String = ""
    var commentTime: Long = 0L

    var tags: RealmSet<String> = realmSetOf()

    /**
     * Marked positions in the media, in milliseconds.
     */
    var marks: RealmSet<Long> = realmSetOf()
    var clips: RealmSet<String> = realmSetOf()
    var clipStorageUri: String = ""
    var related: RealmSet<RelatedEpisode> = realmSetOf()
    var todos: RealmList<Todo> = realmListOf()

    var chapters: RealmList<Chapter> = realmListOf()
    var chaptersLoaded: Boolean = false

    var transcriptMetas: RealmList<String>? = null
    var transcriptIndex: Int = 0
    var transcriptStartPos: Int = 0
    var captionCues: RealmList<Int>? = null

    var viewCount: Int = 0
    var likeCount: Int = 0

    /**
     * The stored feed this episode belongs to, looked up by feedId; null when it has none.
     */
    val feed: Feed?
        get() = feedId?.let { realm.query(Feed::class, "id == $0", it).first().find() }

    /**
     * True while the media has a local file.
     */
    val downloaded: Boolean
        get() = !fileUrl.isNullOrBlank()

    /**
     * The episode's own first image, else its file when the file holds a picture.
     */
    fun imageLocation(): String? = images.firstOrNull()?.href ?: if (hasEmbeddedPicture == true) fileUrl else null
}

/**
 * True when [position] has reached [threshold] percent of [duration]; a threshold outside 1..100
 * or an unknown duration never completes.
 */
fun completionReached(position: Int, duration: Int, threshold: Int): Boolean =
    duration > 0 && threshold in 1..100 && position.toLong() * 100L >= duration.toLong() * threshold

/** The episode as a source plug-in receives it over Binder. */
fun Episode.toIPC(): EpisodeIPC = EpisodeIPC(identifier, title, link, downloadUrl, pubDate, duration, imageLocation())

/** An episode a source plug-in handed over, as a new Episode. */
fun EpisodeIPC.toEpisode(): Episode {
    val ipc = this
    return Episode().apply {
        identifier = ipc.identifier
        title = ipc.title
        link = ipc.link
        downloadUrl = ipc.downloadUrl
        pubDate = ipc.pubDate
        duration = ipc.duration
        images = listOfNotNull(ipc.imageUrl).map { Image(it) }.toRealmList()
    }
}

/** A caption track of a plug-in as the episode keeps it among its transcript metas: a JSON object. */
fun toTranscriptMeta(caption: CaptionSpec): String = buildJsonObject {
    put("language", caption.languageCode)
    put("url", caption.url)
    put("mimeType", caption.mimeType)
    put("autoGenerated", caption.isAutoGenerated)
}.toString()
