/*
 * The app's side of the source plug-ins: another app exports a service that answers the gateway
 * action with an IPodciniGateway. A client binds it once, learns its attributes (among them the
 * feed type its feeds carry), and hands its Provider, feed searcher or media searcher to a block on
 * the IO dispatcher. clientByFeed finds the plug-in of a feed by that type.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.shared.EpisodeIPC
import ac.mdiq.podcini.shared.FeedSearchResult
import ac.mdiq.podcini.shared.FeedSearcher
import ac.mdiq.podcini.shared.MediaSearcher
import ac.mdiq.podcini.shared.ProviderAttrs
import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.sources.IFeedSearchProvider
import ac.mdiq.podcini.sources.IMediaSearchProvider
import ac.mdiq.podcini.sources.IPodciniGateway
import ac.mdiq.podcini.sources.Provider
import ac.mdiq.podcini.storage.model.Episode
import ac.mdiq.podcini.storage.model.Feed
import ac.mdiq.podcini.storage.model.toEpisode
import ac.mdiq.podcini.utils.AppDiagnostics

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.coroutines.resume

private const val TAG = "SourceGatewayClient"

/** The intent action a plug-in's gateway service answers. */
const val GATEWAY_ACTION = IPodciniGateway.DESCRIPTOR

class SourceGatewayClient(val component: ComponentName) {
    /** The plug-in's attributes, known once it was connected. */
    var attributes: ProviderAttrs? = null
        private set
    private var gateway: IPodciniGateway? = null
    private val mutex = Mutex()
    private var serviceConnection: ServiceConnection? = null

    /** Binds the plug-in's gateway (once) and loads its attributes; null when it can't be bound. */
    suspend fun connect(): IPodciniGateway? = mutex.withLock {
        gateway?.takeIf { it.asBinder().isBinderAlive }?.let { return it }
        val context = PodciniApp.appContext
        unbind(context)
        val bound = withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine { cont ->
                val connection = object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName, service: IBinder) {
                        if (cont.isActive) cont.resume(IPodciniGateway.Stub.asInterface(service))
                    }
                    override fun onServiceDisconnected(name: ComponentName) { gateway = null }
                }
                serviceConnection = connection
                if (!context.bindService(Intent(GATEWAY_ACTION).setComponent(component), connection, Context.BIND_AUTO_CREATE)) cont.resume(null)
            }
        }
        if (bound == null) unbind(context)
        gateway = bound
        attributes = bound?.let { g -> withContext(Dispatchers.IO) { runCatching { g.attributes }.getOrNull() } }
        bound
    }

    /** Releases the binding of the last connect, if any. */
    private fun unbind(context: Context) {
        serviceConnection?.let { runCatching { context.unbindService(it) } }
        serviceConnection = null
    }

    private suspend fun <S, T> withPart(part: (IPodciniGateway) -> S?, block: suspend (S) -> T): T? {
        val g = connect() ?: return null
        return try {
            withContext(Dispatchers.IO) { part(g)?.let { block(it) } }
        } catch (e: RemoteException) {
            AppDiagnostics.record("Error", TAG, "${component.packageName}: ${e.message}")
            null
        }
    }

    /** Runs [block] with the plug-in's Provider; null when the plug-in can't be reached. */
    suspend fun <T> withProvider(block: suspend (Provider) -> T): T? = withPart({ it.provider }, block)

    /** The plug-in's feed search, as the app's searchers are called. */
    val feedSearcher: FeedSearcher = object : FeedSearcher {
        override val name: String get() = attributes?.name ?: component.packageName
        override suspend fun search(query: String): List<FeedSearchResult> = withPart({ it.searchProvider }) { it.search(query) } ?: emptyList()
        override fun urlNeedsLookup(url: String): Boolean = runCatching { gateway?.searchProvider?.urlNeedsLookup(url) }.getOrNull() ?: false
        override suspend fun lookupUrl(url: String): String = withPart({ it.searchProvider }) { it.lookupUrl(url) } ?: url
    }

    /** The plug-in's media search, as the app's searchers are called. */
    val mediaSearcher: MediaSearcher = object : MediaSearcher {
        override val name: String get() = attributes?.name ?: component.packageName
        private suspend fun call(block: (IMediaSearchProvider) -> List<EpisodeIPC>?) = withPart({ it.mediaSearcher }, block) ?: emptyList()
        override suspend fun search(query: String, limit: Int): List<EpisodeIPC> = call { it.search(query, limit) }
        override suspend fun searchQuick(query: String): List<EpisodeIPC> = call { it.searchQuick(query) }
        override suspend fun getMoreItems(): List<EpisodeIPC> = call { it.getMoreItems() }
    }
}

private val clients = LinkedHashMap<ComponentName, SourceGatewayClient>()
private var clientsContext: Context? = null

/** A client for each installed plug-in: each service that answers the gateway action. */
@Synchronized
fun gatewayClients(): List<SourceGatewayClient> {
    val context = PodciniApp.appContext
    // Clients are bound through the app's context; a new one starts without them.
    if (clientsContext !== context) {
        clients.clear()
        clientsContext = context
    }
    for (info in context.packageManager.queryIntentServices(Intent(GATEWAY_ACTION), 0)) {
        val name = ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)
        clients.getOrPut(name) { SourceGatewayClient(name) }
    }
    return clients.values.toList()
}

/** Connects every installed plug-in, so that their attributes are known. */
suspend fun connectGatewayClients(): List<SourceGatewayClient> = gatewayClients().filter { it.connect() != null }

/** The connected plug-in whose feeds carry [type], or null. */
fun clientByType(type: String?): SourceGatewayClient? =
    if (type.isNullOrBlank()) null else gatewayClients().firstOrNull { it.attributes?.feedType == type }

/** The plug-in that [feed] comes from, found by the feed's type; null for a feed of no plug-in. */
fun clientByFeed(feed: Feed): SourceGatewayClient? = clientByType(feed.type)

/** The feeds every plug-in finds for [query]. */
suspend fun searchPluginFeeds(query: String): List<FeedSearchResult> = connectGatewayClients().flatMap { it.feedSearcher.search(query) }

/**
 * The episodes every plug-in's media searcher finds for [query], each with an id of its own (a
 * played result is stored under it) and its plug-in's feed type, through which it plays.
 */
suspend fun searchPluginMedia(query: String, limit: Int = 50): List<Episode> = connectGatewayClients().flatMap { client ->
    client.mediaSearcher.search(query, limit).map { ipc -> ipc.toEpisode().apply { id = getEntityId(); feedType = client.attributes?.feedType } }
}
