package ac.mdiq.podcini.config

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.storage.database.openDatabase
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.database.seedEntityIds

import kotlinx.coroutines.CompletableDeferred

import java.io.File

/**
 * Sets up what the app needs before its parts run: opens the database with every model class and
 * seeds the entity ids. Safe to call from every entry point; only the first call does the work.
 */
object AppConfig {
    private val initialized = CompletableDeferred<Unit>()

    fun initialize() {
        synchronized(this) {
            if (initialized.isCompleted) return
            openDatabase(File(PodciniApp.appContext.filesDir, "podcini.realm").path, emptySet())
            seedEntityIds(realm)
            initialized.complete(Unit)
        }
    }

    /** Suspends until initialize() has run (workers may start before any activity). */
    suspend fun awaitInitialized() = initialized.await()
}
