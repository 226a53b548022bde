/*
 * Fetches the video-only specs of an episode through the gateway client's provider.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.shared.VideoSpec
import ac.mdiq.podcini.sourcing.SourceGatewayClient
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.toIPC

internal suspend fun SourceGatewayClient.fetchVideoOnlySpecs(media: Episode): List<VideoSpec>? {
    // The episode goes in its toIPC form, and the result may be null.
    return withProvider { it.getVideoOnlySpecs(media.toIPC()) }
}
