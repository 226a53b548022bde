/*
 * Resamples mono float PCM from the decoder's rate to the 16 kHz that the analysis reads (64
 * bytes of float samples per ms), by linear interpolation between neighbouring input samples.
 */
package ac.mdiq.podcini.lyrics

class AnalysisResampler(inputRate: Int, private val sink: (Float) -> Unit) {
    /** Input samples per output sample. */
    private val step = inputRate / 16_000.0
    /** Position of the next output sample, in input samples. */
    private var next = 0.0
    private var count = 0L
    private var previous = 0f

    fun push(sample: Float) {
        // Outputs falling between the previous input sample and this one are interpolated.
        while (next <= count) {
            val fraction = (next - (count - 1)).toFloat()
            sink(if (count == 0L) sample else previous + (sample - previous) * fraction)
            next += step
        }
        previous = sample
        count++
    }

    /** Emits the output that falls after the last input sample, holding that sample. */
    fun finish() {
        if (count > 0 && next < count) sink(previous)
        next = count.toDouble()
    }
}
