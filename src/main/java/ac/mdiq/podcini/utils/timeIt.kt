package ac.mdiq.podcini.utils

private var lastTime = 0L

/** Records [label] with the milliseconds passed since the previous call, when diagnostics are detailed. */
fun timeIt(label: String) {
    val now = System.currentTimeMillis()
    if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "timeIt", "$label: ${if (lastTime == 0L) 0 else now - lastTime} ms")
    lastTime = now
}
