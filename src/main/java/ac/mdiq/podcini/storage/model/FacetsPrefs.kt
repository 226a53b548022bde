/*
 * Persists the episode filters of the facet lists as a Realm object: one encoded EpisodeFilter per
 * list key.
 */
package ac.mdiq.podcini.storage.model

import io.github.zentelin.krdb.ext.realmDictionaryOf
import io.github.zentelin.krdb.types.RealmDictionary
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.annotations.PrimaryKey

class FacetsPrefs : RealmObject {
    @PrimaryKey
    var id: Long = 0L

    var filtersMap: RealmDictionary<String> = realmDictionaryOf()
}
