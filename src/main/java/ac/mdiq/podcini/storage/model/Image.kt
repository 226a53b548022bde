/*
 * One image of an episode or feed, stored inside its owner. purpose says what it is for, e.g.
 * "music-thumbnail" for artwork found for a music track.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.EmbeddedRealmObject

class Image() : EmbeddedRealmObject {
    var href: String? = null
    var type: String? = null
    var purpose: String? = null
    var alt: String? = null
    var aspectRatio: String? = null
    var width: Int? = null
    var height: Int? = null

    constructor(href: String?, purpose: String? = null) : this() {
        this.href = href
        this.purpose = purpose
    }
}
