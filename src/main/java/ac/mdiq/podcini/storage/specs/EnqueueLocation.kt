package ac.mdiq.podcini.storage.specs

/** Where addToQueue puts new episodes in a queue, by [code] (PlayQueue.enqueueLocation). */
enum class EnqueueLocation(val code: Int) {
    BACK(0),
    FRONT(1),
    AFTER_CURRENTLY_PLAYING(2);
}
