/*
 * Fetches the video specs of an episode by calling a Provider directly, without the gateway
 * client.
 */
package ac.mdiq.podcini.playback

import ac.mdiq.podcini.shared.VideoSpec
import ac.mdiq.podcini.sources.Provider
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.toIPC

internal suspend fun Provider.fetchVideoSpecs(media: Episode): List<VideoSpec>? {
    // The result may be null.
    return getVideoSpecs(media.toIPC())
}
