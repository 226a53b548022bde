/*
 * Persists the state of one pending or finished media-tag write as a Realm object keyed by the
 * file's identity: where the file is, whether its tags are being written, the backup taken first
 * and the hash of the original tags, so an interrupted write can be recovered or undone.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class MediaTagState : RealmObject {
    @PrimaryKey
    var key: String = ""

    var uri: String = ""
    /**
     * "PENDING" while a write waits to run.
     */
    var status: String = ""
    /**
     * True from the moment the file is touched until the write is done.
     */
    var writing: Boolean = false
    var backupPath: String = ""
    var originalHash: String = ""
    /**
     * True when the file lies outside the app's own folders.
     */
    var external: Boolean = false
    /**
     * Field edits (e.g. TITLE, ARTIST) waiting to be written with the tags, as a JSON map.
     */
    var metadata: String = ""
}
