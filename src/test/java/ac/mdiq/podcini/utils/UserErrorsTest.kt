package ac.mdiq.podcini.utils

import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UserErrorsTest {
    @Test
    fun userErrorBecomesANoticeThatTheSnackbarsPendingListShowsOnce() = runBlocking {
        // Notices outlive a test in the sandbox: start from none, whatever ran before.
        UserErrors.clear()
        UserError.Save.report("Test", IllegalStateException("disk full"))
        UserErrors.flush()
        val notice = UserErrors.pending.value.single()
        assertEquals("Save", notice.kind)

        // The same error again within the rate limit: one notice, raised twice, still pending once.
        UserError.Save.report("Test", IllegalStateException("disk full"))
        UserErrors.flush()
        assertEquals(listOf(notice.id), UserErrors.pending.value.map { it.id })
        assertEquals(2, UserErrors.history.value.single().occurrences)

        UserErrors.acknowledge(notice.id)
        UserErrors.flush()
        assertTrue(UserErrors.pending.value.isEmpty())
    }
}
