/*
 * Checks three database helpers against the shared realm: seeding entity ids from stored maxima,
 * writing episodes in batches, and the episode-id flow of queue 100000. Each test starts from
 * empty Episode, Feed and QueueEntry tables, which clear() wipes in one blocking write.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.QueueEntry

import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The database as the app opens it at start (PodciniApp → AppConfig.initialize()). */
@RunWith(AndroidJUnit4::class)
class DatabaseTest {
    @Before
    fun clear() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<Feed>().find())
            delete(query<QueueEntry>().find())
        }
    }

    @Test
    fun entityIdsAreSeededFromTheStoredMaxima() {
        realm.writeBlocking {
            // The episode holds the larger id, and the feed's 5,000,012 is below it, so the
            // assertion passes only if the episode table's maximum is taken into account.
            copyToRealm(Episode().apply { id = 5_000_040L })
            copyToRealm(Feed().apply { id = 5_000_012L })
        }
        seedEntityIds(realm)
        assertTrue(getEntityId() > 5_000_040L)
    }

    @Test
    fun episodesWrittenInBatchesAreFoundById() = runBlocking {
        val items = (1L..600L).map { Episode().apply { id = it; title = "episode $it" } }
        val seen = mutableListOf<Long>()
        // 600 items go through in batches, and the update lambda uppercases each title. The ids
        // concatenated across the callback's batches must equal 1..600 in order, so no item may be
        // skipped, repeated or reordered between batches.
        updateEpisodeBatches(items, { it.title = it.title?.uppercase() }) { batch -> seen += batch.map { it.id } }
        assertEquals(items.map { it.id }, seen)
        // Reading back episode 421 shows that the update was stored and can be found by id.
        assertEquals("EPISODE 421", episodeById(421L)?.title)
    }

    @Test
    fun listeningQueueEpisodeIdsComeInPositionOrder() = runBlocking {
        realm.write {
            // Entries are written out of position order, and one entry belongs to queue 7, which
            // the query below must leave out.
            copyToRealm(QueueEntry().apply { id = 1; queueId = 100000L; episodeId = 30; position = 2 })
            copyToRealm(QueueEntry().apply { id = 2; queueId = 100000L; episodeId = 10; position = 0 })
            copyToRealm(QueueEntry().apply { id = 3; queueId = 7L; episodeId = 99; position = 1 })
        }
        // The query sorts queue 100000 by position, and EpisodeIdsFlow turns each result into the
        // list of episode ids.
        val ids = EpisodeIdsFlow(realm.query<QueueEntry>("queueId == $0 SORT(position ASC)", 100000L).asFlow())
        // The second entry arrives while the first list is being collected.
        val lists = withTimeout(10_000) {
            // When the list [10, 30] arrives, an entry for episode 20 is written at position 1.
            // take(2) then ends with the next list, [10, 20, 30].
            ids.take(2).onEach { if (it.size == 2) realm.write { copyToRealm(QueueEntry().apply { id = 4; queueId = 100000L; episodeId = 20; position = 1 }) } }.toList()
        }
        assertEquals(listOf(listOf(10L, 30L), listOf(10L, 20L, 30L)), lists)
    }
}
