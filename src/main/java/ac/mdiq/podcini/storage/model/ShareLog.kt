/*
 * Persists one share record: the url with optional title, author and type, an integer status code
 * defaulting to ERROR, and free-text details, keyed by creation time.
 */
package ac.mdiq.podcini.storage.model

import ac.mdiq.podcini.shared.nowInMillis
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class ShareLog : RealmObject {

    @PrimaryKey
    var id: Long = 0

    var url: String? = null
    var title: String? = null
    var author: String? = null
    var type: String? = null
    /**
     * Holds a Status.code value, not the enum itself, so it reads 0 until changed.
     */
    var status: Int = Status.ERROR.code
    var details = ""

    enum class ShareType {
        Text,
        Media,
        Feed
    }

    enum class Status(val code: Int) {
        ERROR(0),
        SUCCESS(1),
        EXISTING(2),
        MISSING(3)
    }

    constructor()

    constructor(url: String) {
        // The primary key is the current time in milliseconds.
        this.id = nowInMillis()
        this.url = url
    }
}
