package ac.mdiq.podcini.utils

import ac.mdiq.podcini.R
import ac.mdiq.podcini.shared.nowInMillis
import androidx.annotation.StringRes

/**
 * Kinds of failure the user is told about. A report logs the failure and adds a [UserNotice] of
 * this kind to [UserErrors], which the error snackbar shows under [title].
 */
enum class UserError(@StringRes val title: Int) {
    AddPodcast(R.string.user_error_add_podcast),
    Export(R.string.user_error_export),
    Import(R.string.user_error_import),
    Playback(R.string.user_error_playback),
    Save(R.string.user_error_save),
    Storage(R.string.user_error_storage),
    Sync(R.string.user_error_sync);

    fun report(tag: String, e: Throwable, message: String = e.message ?: name) {
        Loge(tag, e, message)
        notice()
    }

    fun report(tag: String, message: String) {
        Loge(tag, message)
        notice()
    }

    private fun notice() = UserErrors.add(UserNotice(kind = name, time = nowInMillis()), interrupt = true)

    companion object {
        fun report(kind: UserError, tag: String, e: Throwable) = kind.report(tag, e)
    }
}
