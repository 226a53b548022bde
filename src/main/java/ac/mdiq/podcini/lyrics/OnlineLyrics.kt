/*
 * Runs every provider at the same time on the IO dispatcher and collects their answers through a
 * channel in the order they arrive. The ranked pool is reported after each answer. A fallback
 * source is queried only when no clear match emerges. Exceptions from providers or the fallback
 * set a failure flag instead of being thrown.
 */
package ac.mdiq.podcini.lyrics

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Queries every provider in parallel and merges the results as they arrive, calling
 * [progress] with the ranked pool after each answer. When no clear match is found,
 * [fallback] is queried as well. Returns the ranked pool and whether any source failed.
 */
suspend fun searchSources(
    query: Recording,
    providers: List<suspend (Recording) -> List<Lyrics>>,
    fallback: suspend (Recording) -> List<Lyrics>,
    progress: suspend (List<Lyrics>) -> Unit,
): Pair<List<Lyrics>, Boolean> = coroutineScope {
    // The capacity equals the provider count, so no provider's single send ever suspends.
    val results = Channel<Result<List<Lyrics>>>(providers.size)
    providers.forEach { provider ->
        launch(Dispatchers.IO) {
            try {
                results.send(Result.success(provider(query)))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                results.send(Result.failure(e))
            }
        }
    }
    val pool = mutableListOf<Lyrics>()
    var failed = false
    // Each provider sends exactly once, so this many receives drains the channel.
    repeat(providers.size) {
        val result = results.receive()
        failed = failed || result.isFailure
        pool.addAll(result.getOrNull().orEmpty())
        progress(ranked(query, pool))
    }
    // The fallback runs only when the providers have found no clear match.
    if (clearMatch(query, ranked(query, pool)) == null) {
        try {
            pool.addAll(fallback(query))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failed = true
        }
    }
    ranked(query, pool) to failed
}
