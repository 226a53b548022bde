/*
 * Holds peer data as an embedded Realm object, stored inside its owning parent record rather than
 * standalone.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.types.EmbeddedRealmObject
import io.github.zentelin.krdb.types.annotations.Index

open class Peer : EmbeddedRealmObject {
    @Index
    var id: Long = 0L

    var uid: String = ""

    var name: String = ""

    var nickname: String = ""
}
