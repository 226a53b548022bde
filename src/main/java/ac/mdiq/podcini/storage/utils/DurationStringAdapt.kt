package ac.mdiq.podcini.storage.utils

import java.util.Locale

/** [ms] milliseconds as "M:SS", or "H:MM:SS" from one hour on. */
fun durationStringAdapt(ms: Int): String {
    val seconds = ms / 1000
    val h = seconds / 3600
    val m = seconds / 60 % 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) else String.format(Locale.ROOT, "%d:%02d", m, s)
}
