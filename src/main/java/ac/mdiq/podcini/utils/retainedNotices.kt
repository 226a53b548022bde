package ac.mdiq.podcini.utils

/** Keeps the notices of the last 30 days, at most the 100 newest. */
fun retainedNotices(notices: List<UserNotice>, now: Long): List<UserNotice> =
    notices.filter { now - it.time <= 30L * 86_400_000L }.sortedBy { it.time }.takeLast(100)
