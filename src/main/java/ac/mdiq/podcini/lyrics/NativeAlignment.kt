/*
 * Loads the native library when the object is first used. Recognition is cancellable: create a
 * flag with newFlag, pass it to recognize, raise it with cancel, then release it with freeFlag.
 */
package ac.mdiq.podcini.lyrics

/**
 * Bindings to the native alignment library (libpodcini_alignment.so).
 */
object NativeAlignment {
    init {
        System.loadLibrary("podcini_alignment")
    }

    /** Returns a new cancellation flag for the native side; pass it to [recognize]. */
    external fun newFlag(): Long

    /** Releases a flag from [newFlag]. */
    external fun freeFlag(flag: Long)

    /**
     * @param flag cancellation flag from [newFlag].
     */
    external fun recognize(model: String, pcm: String, language: String, flag: Long): ByteArray

    /** Raises the cancellation flag for [recognize]. */
    external fun cancel(flag: Long)
}
