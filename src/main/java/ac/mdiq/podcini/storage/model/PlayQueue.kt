/*
 * Persists one queue or playlist as a Realm object keyed by its id; its entries are QueueEntry rows
 * with this queueId. Id 100000 is the listening session and 0 the default queue. A smart playlist
 * is filled by its rule fields; a linked one follows another playlist. The previous* fields hold
 * the session as it was before its last replacement, so that one step can be undone.
 */
package ac.mdiq.podcini.storage.model

import ac.mdiq.podcini.storage.specs.EpisodeSortOrder

import io.github.zentelin.krdb.ext.realmListOf
import io.github.zentelin.krdb.ext.realmSetOf
import io.github.zentelin.krdb.types.RealmList
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class PlayQueue : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var name: String = ""
    var identity: String = ""
    var tags: RealmSet<String> = realmSetOf()
    var updated: Long = 0L
    var libraryModelVersion: Int = 0

    /**
     * An EpisodeSortOrder code.
     */
    var sortOrderCode: Int = 0
    /**
     * The order of the playlist's episodes, kept as sortOrderCode.
     */
    var sortOrder: EpisodeSortOrder
        get() = EpisodeSortOrder.fromCode(sortOrderCode)
        set(value) {
            sortOrderCode = value.code
        }
    var autoSort: Boolean = false
    var isLocked: Boolean = false
    var scrollPosition: Int = 0
    /**
     * An EnqueueLocation code.
     */
    var enqueueLocation: Int = 0
    var playInSequence: Boolean = true
    var repeatQueue: Boolean = false
    var removeWhenFinished: Boolean = false
    var autoDownloadEpisodes: Boolean = false
    var launchAutoEQDlWhenEmpty: Boolean = false
    var binLimit: Int = 0
    var idsBinList: RealmList<Long> = realmListOf()

    // Rules of a smart playlist
    var smart: Boolean = false
    /**
     * "all", or the library kind the members must have.
     */
    var ruleKind: String = "all"
    var ruleUnfinished: Boolean = false
    var ruleFavourite: Boolean = false
    var ruleDownloaded: Boolean = false
    var ruleFeedIds: RealmList<Long> = realmListOf()
    var ruleTag: String = ""
    var ruleTagDescendants: Boolean = true
    var ruleArtist: String = ""
    var ruleText: String = ""
    /**
     * An encoded LibraryFilter, blank for none.
     */
    var ruleBrowseFilter: String = ""
    var folderRootId: String = ""
    var folderDocumentId: String = ""

    // The listening session
    var originName: String = ""
    var currentEntryId: Long = 0L
    var currentEntryPosition: Long = 0L
    var sessionGeneration: Long = 0L
    /**
     * The playlist whose items this session follows, -1 when unlinked.
     */
    var linkedPlaylistId: Long = -1L
    var playlistSourceIds: RealmList<Long> = realmListOf()
    var playlistExcludedIds: RealmSet<Long> = realmSetOf()
    var playlistOrderOverridden: Boolean = false
    var unshuffledEntryIds: RealmList<Long> = realmListOf()
    var unshuffledIds: RealmList<Long> = realmListOf()
    var lastShuffleEpisodeIds: RealmList<Long> = realmListOf()

    // The session before its last replacement
    var undoAvailable: Boolean = false
    var previousName: String = ""
    var previousIds: RealmList<Long> = realmListOf()
    var previousOrigins: RealmList<Long> = realmListOf()
    var previousCurrentId: Long = 0L
    var previousEntryIndex: Int = -1
    var previousPosition: Int = 0
    var previousRepeat: Boolean = false
    var previousContinuous: Boolean = false
    var previousLinkedPlaylistId: Long = -1L
    var previousPlaylistSourceIds: RealmList<Long> = realmListOf()
    var previousPlaylistExcludedIds: RealmSet<Long> = realmSetOf()
    var previousPlaylistOrderOverridden: Boolean = false
    /**
     * Indices into previousIds, in unshuffled order.
     */
    var previousUnshuffledIndices: RealmList<Int> = realmListOf()

    /**
     * Stamps the queue as changed now; called at the end of each write that changes it.
     */
    fun update() {
        updated = System.currentTimeMillis()
    }
}

/**
 * The queue's name, or the name of what it was filled from when it has none.
 */
@get:JvmName("displayNameOf")
val PlayQueue.displayName: String
    get() = name.ifBlank { originName }

fun getDisplayName(queue: PlayQueue): String = queue.displayName

@JvmName("getDisplayNameOf")
fun PlayQueue.getDisplayName(): String = displayName
