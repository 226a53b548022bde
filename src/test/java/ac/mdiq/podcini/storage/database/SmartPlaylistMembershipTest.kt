/*
 * Builds smart playlists over a music feed and watches them react to edits. The first test chains
 * libraryCatalogueFlow, PlaylistItemsFilterFlow and PlaylistMembershipFlow for playlist 501. Once
 * its members are {21}, it edits two episodes, so the members must become {22}. The second test
 * watches playlistItemsFlow of playlist 502, which is sorted by artist, and renames an artist so
 * the order must flip. clear() removes every PlayQueue except the one with id 100000.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.specs.EpisodeSortOrder
import ac.mdiq.podcini.storage.specs.EpisodeState

import androidx.test.ext.junit.runners.AndroidJUnit4

import io.github.zentelin.krdb.ext.query

import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import kotlin.jvm.internal.Ref

/** A smart playlist's members follow the episodes that match its rule, through the library catalogue. */
@RunWith(AndroidJUnit4::class)
class SmartPlaylistMembershipTest {
    @Before
    fun clear() {
        realm.writeBlocking {
            delete(query<Episode>().find())
            delete(query<Feed>().find())
            delete(query<PlayQueue>("id != $0", 100000L).find())
        }
    }

    @Test
    fun membersFollowTheEpisodesThatMatchTheRule() = runBlocking<Unit> {
        val playlist = realm.write {
            copyToRealm(Feed().apply { id = 3001; audioType = Feed.AudioType.MUSIC.code })
            copyToRealm(Episode().apply { id = 21; feedId = 3001; tags.add("tags/rock") })
            copyToRealm(Episode().apply { id = 22; feedId = 3001; tags.add("tags/jazz") })
            // Episode 23's tag falls under tags/rock, but the episode is played; episode 22's jazz
            // tag does not match. The test waits for members of exactly {21} before it edits, so
            // it times out if either of the others is counted.
            copyToRealm(Episode().apply { id = 23; feedId = 3001; tags.add("tags/rock/classic"); playState = EpisodeState.PLAYED.code })
            copyToRealm(PlayQueue().apply { id = 501; smart = true; ruleKind = "music"; ruleTag = "tags/rock"; ruleUnfinished = true })
        }
        // Holder for the membership set, starting empty, that is passed to PlaylistMembershipFlow
        // along with a fresh BooleanRef and null.
        val membership = Ref.ObjectRef<PersistentSet<Long>>().apply { element = persistentSetOf() }
        val members = PlaylistMembershipFlow(PlaylistItemsFilterFlow(libraryCatalogueFlow()), Ref.BooleanRef(), membership, null, playlist)
        // Once 21 alone matches, 22 is tagged under the rule's tag and 21 is marked played.
        withTimeout(10_000) {
            members.onEach { ids ->
                if (ids == setOf(21L)) realm.write {
                    query<Episode>("id == 22").first().find()!!.tags.add("tags/rock/modern")
                    query<Episode>("id == 21").first().find()!!.playState = EpisodeState.PLAYED.code
                }
            }.first { it == setOf(22L) }
        }
    }

    @Test
    fun itemsSortedByArtistMoveWhenAnArtistIsEdited() = runBlocking<Unit> {
        realm.write {
            copyToRealm(Feed().apply { id = 3002; audioType = Feed.AudioType.MUSIC.code })
            // Artists Bach and Chopin put episode 31 first under ARTIST_ASC.
            copyToRealm(Episode().apply { id = 31; feedId = 3002; artist = "Bach"; pubDate = 1 })
            copyToRealm(Episode().apply { id = 32; feedId = 3002; artist = "Chopin"; pubDate = 2 })
            copyToRealm(PlayQueue().apply { id = 502; smart = true; ruleKind = "music"; sortOrder = EpisodeSortOrder.ARTIST_ASC })
        }
        // Once the items stand as Bach, Chopin, the first one's artist is renamed past the second.
        withTimeout(10_000) {
            playlistItemsFlow(502).onEach { items ->
                if (items.map { it.id } == listOf(31L, 32L)) realm.write { query<Episode>("id == 31").first().find()!!.artist = "Debussy" }
            }.first { items -> items.map { it.id } == listOf(32L, 31L) }
        }
    }
}
