/*
 * Stand-in for a source plug-in: another app that exports a gateway service (IPodciniGateway) for
 * the app to bind. No plug-in app can be had here, so this one serves the feeds, episodes and
 * stream specs it holds in `channels`: its feed searcher finds feeds by title, its media searcher
 * finds episodes by title, and its Provider answers a feed by its address and an episode's audio,
 * video and caption specs by the episode's identifier. Each of its binders refuses to be used as a
 * local object, so the app reaches it through the proxies and parcels, as it reaches another
 * process. StandInGatewayService hands it out; the README says how a start registers it.
 */
package standin.plugin

import ac.mdiq.podcini.shared.AudioSpec
import ac.mdiq.podcini.shared.CaptionSpec
import ac.mdiq.podcini.shared.EpisodeIPC
import ac.mdiq.podcini.shared.FeedIPC
import ac.mdiq.podcini.shared.FeedSearchResult
import ac.mdiq.podcini.shared.ProviderAttrs
import ac.mdiq.podcini.shared.VideoSpec
import ac.mdiq.podcini.sources.IFeedSearchProvider
import ac.mdiq.podcini.sources.IMediaSearchProvider
import ac.mdiq.podcini.sources.IPodciniGateway
import ac.mdiq.podcini.sources.Provider
import ac.mdiq.podcini.storage.model.toEpisode

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.IInterface

import java.util.concurrent.CopyOnWriteArrayList

class StandInGateway : IPodciniGateway.Stub() {
    /** An episode with the streams the plug-in offers for it. */
    class Item(val episode: EpisodeIPC, val audio: List<AudioSpec> = emptyList(), val video: List<VideoSpec> = emptyList(),
               val captions: List<CaptionSpec> = emptyList())

    /** A feed (its episodes left empty) and its items. */
    class Channel(val feed: FeedIPC, val items: MutableList<Item> = CopyOnWriteArrayList())

    var attrs = ProviderAttrs("Stand-in plug-in", 1, "standin", hasVideo = true, hasMultiQualities = false, hasSeparateAVs = false,
        supportDownload = true, hasViewCount = false, hasLikeCount = false)
    val channels = CopyOnWriteArrayList<Channel>()

    private fun items() = channels.flatMap { it.items }
    private fun item(e: EpisodeIPC?) = items().firstOrNull { it.episode.identifier == e?.identifier }

    override fun queryLocalInterface(descriptor: String): IInterface? = null
    override fun getAttributes(): ProviderAttrs = attrs
    override fun getSearchProvider(): IFeedSearchProvider = feedSearcher
    override fun getMediaSearcher(): IMediaSearchProvider = mediaSearcher
    override fun getProvider(): Provider = provider

    private val feedSearcher = object : IFeedSearchProvider.Stub() {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
        override fun getName(): String = attrs.name
        override fun urlNeedsLookup(url: String?): Boolean = false
        override fun lookupUrl(url: String?): String? = url
        override fun search(query: String?): List<FeedSearchResult> = channels.filter { it.feed.title.contains(query ?: "", ignoreCase = true) }.map {
            FeedSearchResult(it.feed.title, it.feed.imageUrl, it.feed.downloadUrl, it.feed.author, it.items.size, null, 0, attrs.name)
        }
    }

    private val mediaSearcher = object : IMediaSearchProvider.Stub() {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
        override fun getName(): String = attrs.name
        override fun search(query: String?, limit: Int): List<EpisodeIPC> =
            items().map { it.episode }.filter { it.title?.contains(query ?: "", ignoreCase = true) == true }.take(limit)
        override fun searchQuick(query: String?): List<EpisodeIPC> = search(query, 10)
        override fun getMoreItems(): List<EpisodeIPC> = emptyList()
    }

    private val provider = object : Provider.Stub() {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
        override fun feedToUpdate(url: String?): FeedIPC? = channels.firstOrNull { it.feed.downloadUrl == url }?.let { c ->
            FeedIPC(c.feed.identifier, c.feed.title, c.feed.author, c.feed.description, c.feed.link, c.feed.downloadUrl, attrs.feedType,
                c.feed.imageUrl, c.items.map { it.episode.toEpisode() })
        }
        override fun getAudioSpecs(episode: EpisodeIPC?): List<AudioSpec>? = item(episode)?.audio
        override fun getVideoSpecs(episode: EpisodeIPC?): List<VideoSpec>? = item(episode)?.video?.filter { !it.isVideoOnly }
        override fun getVideoOnlySpecs(episode: EpisodeIPC?): List<VideoSpec>? = item(episode)?.video?.filter { it.isVideoOnly }
        override fun getCaptionSpecs(episode: EpisodeIPC?): List<CaptionSpec>? = item(episode)?.captions
    }
}

/** The plug-in's exported service: binding it (action ac.mdiq.podcini.sources.IPodciniGateway) gives [gateway]. */
class StandInGatewayService : Service() {
    override fun onBind(intent: Intent): IBinder = gateway

    companion object {
        val gateway = StandInGateway()
    }
}
