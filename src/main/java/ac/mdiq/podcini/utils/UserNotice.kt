package ac.mdiq.podcini.utils

import java.util.UUID
import kotlinx.serialization.Serializable

/** A user-facing notice with a read/unread state; [occurrences] counts how many times it was raised. */
@Serializable
data class UserNotice(
    val id: String = UUID.randomUUID().toString(),
    val kind: String,
    val time: Long,
    val episodeId: Long? = null,
    val feedId: Long? = null,
    val read: Boolean = false,
    val occurrences: Int = 1,
)
