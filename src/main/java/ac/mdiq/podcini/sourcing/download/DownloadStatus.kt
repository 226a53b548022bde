package ac.mdiq.podcini.sourcing.download

/**
 * Where one download stands: a State code and, while it runs, its progress in percent.
 */
class DownloadStatus(val state: Int, val progress: Int) {
    enum class State(val code: Int) {
        UNKNOWN(0),
        RUNNING(1),
        COMPLETED(2),
        INCOMPLETE(3)
    }
}
