/*
 * Writes two feeds and three episodes, waits on libraryCatalogueFlow until both kinds are present,
 * and checks creators, albums and tag counts. It then renames one episode's artist and waits for
 * an emission that shows it. Each wait uses first with a predicate inside a 10-second timeout, so
 * an emission that does not yet reflect a write is skipped rather than failing the test.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed

import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The library catalogue counts the creators, albums and tags of the stored episodes and follows their changes. */
@RunWith(AndroidJUnit4::class)
class LibraryCatalogueTest {
    @Before
    fun clear() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<Feed>().find())
        }
    }

    @Test
    fun countsCreatorsAlbumsAndTagsAndUpdatesAfterAnEpisodeChanges() = runBlocking {
        realm.write {
            copyToRealm(Feed().apply { id = 2001; author = "Pod House" })
            // Feed 2002 is a local music feed; episodes 12 and 13 on it share an artist and an
            // album, while episode 11 belongs to feed 2001, which has an author.
            copyToRealm(Feed().apply { id = 2002; isLocal = true; audioType = Feed.AudioType.MUSIC.code })
            copyToRealm(Episode().apply { id = 11; feedId = 2001; title = "Talk"; tags.add("tags/news") })
            copyToRealm(Episode().apply { id = 12; feedId = 2002; artist = "Band"; album = "Record"; tags.add("tags/rock/classic") })
            copyToRealm(Episode().apply { id = 13; feedId = 2002; artist = "Band"; album = "Record"; tags.add("tags/rock") })
        }
        // Episodes and feeds arrive as separate events: wait for both.
        val before = withTimeout(10_000) { libraryCatalogueFlow().first { c -> c.facets.keys == setOf(11L, 12L, 13L) && c.items.map { it.id } == listOf(2001L, 2002L) } }
        // Band is counted twice, once for each of episodes 12 and 13, and Pod House once, from
        // feed 2001's author.
        assertEquals(listOf(LibraryCreator("Band", setOf("artist"), 2, 0), LibraryCreator("Pod House", setOf("publisher"), 1, 1)), before.creators)
        assertEquals(listOf(setOf(12L, 13L)), before.albums.map { it.itemIds })
        // Tag counts include parent paths: tags/rock counts episode 13 and also episode 12, whose
        // tag is tags/rock/classic, giving 2.
        assertEquals(mapOf("tags/news" to 1, "tags/rock" to 2, "tags/rock/classic" to 1), before.counts)

        // Changing episode 13's artist to Solo splits the Band creator and the shared Record
        // album.
        realm.write { query<Episode>("id == 13").first().find()!!.artist = "Solo" }
        val after = withTimeout(10_000) { libraryCatalogueFlow().first { c -> c.creators.any { it.name == "Solo" } } }
        assertEquals(listOf("Band" to 1, "Pod House" to 1, "Solo" to 1), after.creators.map { it.name to it.count })
        // The split album becomes two groups, {12} and {13}; they are sorted by first id so the
        // check does not depend on the order they are emitted in.
        assertEquals(listOf(setOf(12L), setOf(13L)), after.albums.map { it.itemIds }.sortedBy { it.first() })
        // Only the edited episode 13 is reported as changed.
        assertEquals(setOf(13L), after.changedIds)
    }
}
