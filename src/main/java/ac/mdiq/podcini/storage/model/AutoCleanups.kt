package ac.mdiq.podcini.storage.model

/**
 * Cleanup policies of auto-download; the code is what AutoDLEQ.autoDLPolicyCode stores.
 */
enum class AutoCleanups(val code: Int) {
    Never(0);
}
