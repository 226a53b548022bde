package ac.mdiq.podcini.utils

import ac.mdiq.podcini.PodciniApp
import java.io.File

/** Keeps the report of the last crash; diagnostics reports include it and clearing them deletes it. */
object CrashReportWriter {
    val crashLogFile by lazy { CrashLogFile(File(PodciniApp.appContext.filesDir, "crash-report.txt").absolutePath) }

    class CrashLogFile(val absPath: String)
}
