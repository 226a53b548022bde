/*
 * The episodes' progress in a file of its own, to carry it to another install: one JSON list with,
 * for each episode that was played, how to find it (its identifier and download address) and where
 * it was left off. EpisodeProgressWriter writes it, EpisodeProgressReader reads it back.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.specs.EpisodeState

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

import okio.BufferedSink
import okio.BufferedSource

@Serializable
class EpisodeProgress(
    val identifier: String? = null,
    val downloadUrl: String? = null,
    val title: String? = null,
    val position: Int = 0,
    val playedDuration: Int = 0,
    val playState: Int = 0,
    val lastPlayedTime: Long = 0L,
)

class EpisodeProgressWriter {
    /** Writes the progress of every episode that was played, in part or to the end. */
    fun writeDocument(sink: BufferedSink) {
        val played = realm.query(Episode::class, "position > 0 OR playedDuration > 0 OR playState >= $0", EpisodeState.PLAYED.code).find()
        sink.writeUtf8(Json.encodeToString(played.map {
            EpisodeProgress(it.identifier, it.downloadUrl, it.title, it.position, it.playedDuration, it.playState, it.lastPlayedTime)
        }))
    }
}

class EpisodeProgressReader {
    /** Gives each listed episode that the database holds (the same identifier, else the same download address) its progress. */
    suspend fun readDocument(source: BufferedSource) {
        val entries = Json.decodeFromString<List<EpisodeProgress>>(source.use { it.readUtf8() })
        realm.write {
            for (entry in entries) {
                val episode = entry.identifier?.let { query(Episode::class, "identifier == $0", it).first().find() }
                    ?: entry.downloadUrl?.let { query(Episode::class, "downloadUrl == $0", it).first().find() } ?: continue
                episode.position = entry.position
                episode.playedDuration = entry.playedDuration
                episode.playState = entry.playState
                episode.lastPlayedTime = entry.lastPlayedTime
            }
        }
    }
}
