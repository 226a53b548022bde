package ac.mdiq.podcini.lyrics

/**
 * Turns noisy playback-position samples into a lyrics clock.
 *
 * Small backward samples are held back as possible stale observations.
 * A larger backward jump is followed once a sample taken at least 250 ms
 * after the held-back one confirms it. A discontinuity is always followed.
 */
class LyricsClock {

    /**
     * Starts at -1 so that the first valid sample, even 0, is accepted as a forward move.
     */
    var position: Int = -1
        private set

    private var earlierSample: Long? = null

    fun sample(milliseconds: Long, discontinuity: Boolean = false) {
        // Values outside the Int range are dropped, so toInt never truncates.
        if (milliseconds !in 0L..Int.MAX_VALUE.toLong()) return
        val earlier = earlierSample
        // Example: with position 60000 and 5000 held, a sample of 5300 is 300 ahead of the held
        // one and 58700 behind the position, so the position becomes 5300.
        if (discontinuity || milliseconds >= position.toLong() || (earlier != null && milliseconds - earlier >= 250L && position.toLong() - milliseconds > 1000L)) {
            position = milliseconds.toInt()
            earlierSample = null
        } else if (earlier == null || milliseconds < earlier) {
            // Only the lowest backward sample is kept, so confirmation is measured from the
            // deepest drop.
            earlierSample = milliseconds
        }
    }
}
