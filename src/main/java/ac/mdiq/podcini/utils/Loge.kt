package ac.mdiq.podcini.utils

/** Logs an error, with the stack trace of [e] when there is one, into the diagnostics. */
fun Loge(tag: String, e: Throwable?, message: String) = AppDiagnostics.record("Error", tag, message, e)

fun Loge(tag: String, message: String) = Loge(tag, null, message)
