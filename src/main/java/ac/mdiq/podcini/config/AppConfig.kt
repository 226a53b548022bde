package ac.mdiq.podcini.config

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.lyrics.RecordingLyrics
import ac.mdiq.podcini.storage.database.openDatabase
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.seedEntityIds
import ac.mdiq.podcini.storage.database.startPlaylistQueueSync
import ac.mdiq.podcini.storage.model.AppAttribs
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.AutoDLEQ
import ac.mdiq.podcini.storage.model.Chapter
import ac.mdiq.podcini.storage.model.CurrentState
import ac.mdiq.podcini.storage.model.DownloadResult
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.FacetsPrefs
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.FeedFunding
import ac.mdiq.podcini.storage.model.Image
import ac.mdiq.podcini.storage.model.LibraryFileMove
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.model.MediaTagState
import ac.mdiq.podcini.storage.model.PAFeed
import ac.mdiq.podcini.storage.model.Peer
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry
import ac.mdiq.podcini.storage.model.RelatedEpisode
import ac.mdiq.podcini.storage.model.ShareLog
import ac.mdiq.podcini.storage.model.SleepPrefs
import ac.mdiq.podcini.storage.model.SubscriptionLog
import ac.mdiq.podcini.storage.model.SubscriptionsPrefs
import ac.mdiq.podcini.storage.model.SyncPrefs
import ac.mdiq.podcini.storage.model.TagUndo
import ac.mdiq.podcini.storage.model.Todo
import ac.mdiq.podcini.storage.model.Volume
import ac.mdiq.podcini.storage.tags.migrateTagPaths

import kotlinx.coroutines.CompletableDeferred

import java.io.File

/**
 * Sets up what the app needs before its parts run: opens the database with every model class,
 * seeds the entity ids and migrates stored tags to tag paths once. Safe to call from every entry
 * point; only the first call does the work.
 */
object AppConfig {
    private val initialized = CompletableDeferred<Unit>()

    /** Every model class the database stores. */
    private val schema = setOf(
        AppAttribs::class, AppPrefs::class, AutoDLEQ::class, Chapter::class, CurrentState::class,
        DownloadResult::class, Episode::class, FacetsPrefs::class, Feed::class, FeedFunding::class,
        Image::class, LibraryFileMove::class, LibraryFolder::class, LibraryLocation::class,
        MediaTagState::class, PAFeed::class, Peer::class, PlayQueue::class, QueueEntry::class,
        RecordingLyrics::class, RelatedEpisode::class, ShareLog::class, SleepPrefs::class,
        SubscriptionLog::class, SubscriptionsPrefs::class, SyncPrefs::class, TagUndo::class, Todo::class,
        Volume::class
    )

    fun initialize() {
        synchronized(this) {
            if (initialized.isCompleted) return
            openDatabase(File(PodciniApp.appContext.filesDir, "podcini.realm").path, schema)
            seedEntityIds(realm)
            // Once per database: stored tags and tag filters become tag paths.
            migrateTagPaths(realm)
            // Nothing else starts the sync that keeps the listening queue in step with its linked playlist.
            startPlaylistQueueSync()
            initialized.complete(Unit)
        }
    }

    /** Suspends until initialize() has run (workers may start before any activity). */
    suspend fun awaitInitialized() = initialized.await()
}
