package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue

import io.github.zentelin.krdb.notifications.ResultsChange

/** One new value of an input of the library catalogue (see incrementalLibraryCatalogue). */
sealed class AggregateEvent {
    class Media(val change: ResultsChange<Episode>) : AggregateEvent()
    class Feeds(val items: List<Feed>) : AggregateEvent()
    class Lists(val items: List<PlayQueue>) : AggregateEvent()
    /** The completion threshold in percent and the tags kept while empty. */
    class Preferences(val completion: Int, val tags: List<String>) : AggregateEvent()
    /** Per episode id, the identities of its files that are missing. */
    class Availability(val missing: Map<Long, Set<String>>) : AggregateEvent()
}
