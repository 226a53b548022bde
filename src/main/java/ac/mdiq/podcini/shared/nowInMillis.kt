package ac.mdiq.podcini.shared

/** The current wall-clock time in milliseconds since the epoch. */
fun nowInMillis(): Long = System.currentTimeMillis()
