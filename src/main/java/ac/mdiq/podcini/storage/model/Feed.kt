/*
 * Persists one feed (a podcast, a local folder or a received catalogue entry) as a Realm object
 * keyed by its id: what it is and where it comes from, how its episodes are filtered, sorted,
 * downloaded and deleted, and how they play. Ids above 1000 are real feeds.
 */
package ac.mdiq.podcini.storage.model

import ac.mdiq.podcini.shared.FeedIPC

import io.github.zentelin.krdb.ext.realmListOf
import io.github.zentelin.krdb.ext.toRealmList
import io.github.zentelin.krdb.ext.realmSetOf
import io.github.zentelin.krdb.types.RealmList
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class Feed : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var volumeId: Long = 0L
    var identifier: String? = null

    /**
     * The title the feed gives itself; customTitle, when set, is shown instead.
     */
    var eigenTitle: String = ""
    var customTitle: String? = null
    var author: String? = null
    var description: String? = null
    var link: String? = null
    var downloadUrl: String? = null
    var type: String? = null
    var medium: String? = null
    var langSet: RealmSet<String> = realmSetOf()
    var preferredLnaguages: RealmSet<String> = realmSetOf()
    var images: RealmList<Image> = realmListOf()
    var fundings: RealmList<FeedFunding> = realmListOf()
    var aiContent: Boolean? = null
    var hasVideoMedia: Boolean = false
    var subscriberCount: Int = 0
    var episodesCount: Int = 0
    var totleDuration: Long = 0L

    var isLocal: Boolean = false
    var isPaged: Boolean = false
    var nextPageLink: String? = null
    var keepUpdated: Boolean = true
    var lastUpdate: String? = null
    var lastUpdateTime: Long = 0L
    var lastFullUpdateTime: Long = 0L
    var lastUpdateFailed: Boolean = false
    var lastPlayed: Long = 0L
    var limitEpisodesCount: Int = 0
    var username: String = ""
    var password: String = ""

    var tags: RealmSet<String> = realmSetOf()
    var comment: String = ""
    var commentTime: Long = 0L
    var rating: Int = 0
    var score: Int = 0
    var scoreCount: Int = 0
    var scoreUpdated: Long = 0L

    // Episode list
    var filterString: String = ""
    var filterAndOr: String = ""
    var titleFilterText: String = ""
    var durationFloor: Int = 0
    var durationCeiling: Int = 0
    var acceptTinyEpisodes: Boolean = true
    var sortOrderCode: Int = 0
    var sortInfo: String = ""
    var sortValue: Long = 0L
    var countingPlayed: Boolean = true
    var repeatIntervals: RealmList<Int> = realmListOf()
    var useWideLayout: Boolean = false
    var useEpisodeImage: Boolean = false

    // Downloading and queueing
    var autoDownload: Boolean = false
    var autoEnqueue: Boolean = false
    var autoDLSoon: Boolean = false
    var autoDLMaxEpisodes: Int = 3
    var autoDLEQs: RealmList<AutoDLEQ> = realmListOf()
    var enabledSecondDLEQ: Boolean = false
    /**
     * The queue new episodes go to; 0 is the default queue.
     */
    var queueId: Long = 0L
    var prefStreamOverDownload: Boolean = false
    var prefActionType: String = ""

    /**
     * An AutoDeleteAction code, read and written through autoDeleteAction.
     */
    var autoDelete: Int = AutoDeleteAction.GLOBAL.code

    // Playback
    /**
     * An AudioType code, read and written through audioTypeSetting.
     */
    var audioType: Int = AudioType.SPEECH.code
    var playSpeed: Float = CurrentState.SPEED_USE_GLOBAL
    var playPitch: Float = CurrentState.SPEED_USE_GLOBAL
    var skipSilence: Boolean? = null
    var introSkip: Int = 0
    var endingSkip: Int = 0
    var volumeAdaption: Int = 0
    var audioQuality: Int = 0
    var videoQuality: Int = 0
    var videoMode: Int = 0
    var useMuxedVideo: Boolean = false

    var episodes: RealmList<Episode> = realmListOf()

    /**
     * Set while the feed is still being put together from its source; never stored.
     */
    @Transient
    var isBuilding: Boolean = false

    /**
     * The custom title when one is set, else the feed's own title, else null.
     */
    val title: String?
        get() = customTitle?.takeIf { it.isNotBlank() } ?: eigenTitle.takeIf { it.isNotBlank() }

    var audioTypeSetting: AudioType
        get() = AudioType.fromCode(audioType)
        set(value) { audioType = value.code }

    var autoDeleteAction: AutoDeleteAction
        get() = AutoDeleteAction.fromCode(autoDelete)
        set(value) { autoDelete = value.code }

    /**
     * True when episodes show the feed's image rather than their own.
     */
    fun useFeedImage(): Boolean = !useEpisodeImage

    enum class AudioType(val code: Int) {
        SPEECH(0),
        MUSIC(1);

        companion object {
            fun fromCode(code: Int): AudioType = entries.firstOrNull { it.code == code } ?: SPEECH
        }
    }

    /**
     * GLOBAL follows the app's auto-delete setting.
     */
    enum class AutoDeleteAction(val code: Int) {
        GLOBAL(0),
        ALWAYS(1),
        NEVER(2);

        companion object {
            fun fromCode(code: Int): AutoDeleteAction = entries.firstOrNull { it.code == code } ?: GLOBAL
        }
    }
}

/** A feed a source plug-in handed over, with its episodes, as a new Feed. */
fun FeedIPC.toFeed(): Feed {
    val ipc = this
    return Feed().apply {
        identifier = ipc.identifier
        eigenTitle = ipc.title
        author = ipc.author
        description = ipc.description
        link = ipc.link
        downloadUrl = ipc.downloadUrl
        type = ipc.type
        images = listOfNotNull(ipc.imageUrl).map { Image(it) }.toRealmList()
        episodes = ipc.episodes.toRealmList()
    }
}
