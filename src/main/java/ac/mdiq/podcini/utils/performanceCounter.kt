package ac.mdiq.podcini.utils

/** Records a named count (rows mapped, ids indexed, …) in the diagnostics when they are detailed. */
fun performanceCounter(name: String, value: Number) {
    if (AppDiagnostics.debugEnabled) AppDiagnostics.record("Debug", "Performance", "$name = $value")
}
