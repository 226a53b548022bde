/*
 * The app's theme: a Material colour scheme in light, dark or black (dark with black surfaces).
 */
package ac.mdiq.podcini.ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

enum class AppThemes {
    LIGHT,
    DARK,
    BLACK
}

@Composable
fun PodciniTheme(theme: AppThemes, content: @Composable () -> Unit) {
    val colorScheme = when (theme) {
        AppThemes.LIGHT -> lightColorScheme()
        AppThemes.DARK -> darkColorScheme()
        AppThemes.BLACK -> darkColorScheme(background = Color.Black, surface = Color.Black)
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}

/** The colour of text on the theme's surfaces. */
val textColor: Color
    @Composable
    @ReadOnlyComposable
    get() = MaterialTheme.colorScheme.onSurface
