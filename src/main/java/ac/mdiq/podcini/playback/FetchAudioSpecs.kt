/*
 * Fetches the audio specs of an episode through the gateway client's provider.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.shared.AudioSpec
import ac.mdiq.podcini.sourcing.SourceGatewayClient
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.toIPC

internal suspend fun SourceGatewayClient.fetchAudioSpecs(media: Episode): List<AudioSpec>? {
    // The episode goes in its toIPC form, and the result may be null.
    return withProvider { it.getAudioSpecs(media.toIPC()) }
}
