/*
 * Shuffles entries so that the track order, given by the caller's mapping, differs from a previous
 * order whenever that is possible.
 */
package ac.mdiq.podcini.storage.database

import kotlin.random.Random

/**
 * Shuffles the entries, reshuffling while the result has the same track order as previousTracks.
 * Lists with fewer than two entries or only one distinct track are returned as they are.
 */
fun shuffledUpcoming(
    entries: List<Long>,
    previousTracks: List<Long>,
    random: Random = Random.Default,
    trackId: (Long) -> Long,
): List<Long> {
    if (entries.size < 2) return entries
    val firstTrack = trackId(entries.first())
    val sameTrack = entries.all { trackId(it) == firstTrack }
    if (sameTrack) return entries
    val shuffled = entries.toMutableList()
    do shuffled.shuffle(random)
    // Reshuffles only when the sizes match and every position maps to the same track as before.
    // With two or more distinct tracks, another order always exists, so the loop ends.
    while (shuffled.size == previousTracks.size && shuffled.indices.all { trackId(shuffled[it]) == previousTracks[it] })
    return shuffled
}
