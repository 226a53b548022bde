package ac.mdiq.podcini.playback

import ac.mdiq.podcini.sourcing.SourceGatewayClient
import ac.mdiq.podcini.storage.database.upsert
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.toIPC
import ac.mdiq.podcini.storage.model.toTranscriptMeta
import io.github.zentelin.krdb.ext.toRealmList

// Stores the captions offered by the provider as transcript metas of the episode
internal suspend fun SourceGatewayClient.saveCaptions(media: Episode) {
    val captions = withProvider { it.getCaptionSpecs(media.toIPC()) }
    // A null or empty result leaves the stored transcript metas as they are; a non-empty list
    // replaces them whole.
    if (!captions.isNullOrEmpty()) {
        val tms = captions.map { toTranscriptMeta(it) }.toRealmList()
        upsert(media) { it.transcriptMetas = tms }
    }
}
