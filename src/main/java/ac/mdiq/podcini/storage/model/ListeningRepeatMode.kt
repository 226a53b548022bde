/*
 * Repeat modes that next() cycles through as OFF, ALL, ONE, then OFF again.
 */
package ac.mdiq.podcini.storage.model

enum class ListeningRepeatMode {
    OFF,
    ALL,
    ONE;

    fun next(): ListeningRepeatMode = when (this) {
        OFF -> ALL
        ALL -> ONE
        ONE -> OFF
    }

    companion object {
        /**
         * Item repeat takes priority when both flags are set, so from(true, true) gives ONE.
         */
        fun from(repeatQueue: Boolean, repeatItem: Boolean): ListeningRepeatMode = when {
            repeatItem -> ONE
            repeatQueue -> ALL
            else -> OFF
        }
    }
}
