/*
 * Defines a stored database record holding one episode's lyrics text, search and timing fields,
 * each defaulting to empty string or zero.
 */
package ac.mdiq.podcini.lyrics

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

/**
 * Lyrics state stored in its own table, keyed by [episodeId].
 */
class RecordingLyrics : RealmObject {
    /**
     * As primary key, no two records can share an episodeId.
     */
    @PrimaryKey
    var episodeId: Long = 0L

    var manual: String = ""
    var cache: String = ""
    var query: String = ""
    var searched: Long = 0L
    var writtenHash: String = ""

    var folder: String = ""

    var timingId: String = ""
    var timingInput: String = ""
    var timingLocation: String = ""
    var timingProposal: String = ""

    /** Shared by the episodes of one file: see manualLyricsKey. */
    var manualKey: String? = null
    /** The best local lyrics last read (JSON of Lyrics) and the location they were read for. */
    var localLyrics: String? = null
    var localLocation: String? = null
    /** The online match last downloaded (JSON of Lyrics). */
    var downloaded: String? = null
}
