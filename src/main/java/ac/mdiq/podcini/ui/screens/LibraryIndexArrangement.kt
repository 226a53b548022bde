package ac.mdiq.podcini.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density

/**
 * Stacks the rows from the top and splits any free space into two gaps: half of it before the
 * first category row and the rest after the last one, centering the categories between the
 * header rows and the trailing rows. When there is no free space the rows are simply stacked.
 *
 * @param headerCount number of leading header rows.
 * @param categoryCount number of category rows following the headers.
 */
internal class LibraryIndexArrangement(
    private val headerCount: Int,
    private val categoryCount: Int,
) : Arrangement.Vertical {

    override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray) {
        // Clamped at zero so overflowing rows just stack, with no negative gaps.
        val freeSpace = (totalSize - sizes.sum()).coerceAtLeast(0)
        var position = 0
        sizes.forEachIndexed { index, size ->
            if (index == headerCount) {
                position += freeSpace / 2
            }
            if (index == headerCount + categoryCount) {
                // Takes the remainder so odd space isn't lost: 7 px gives 3 before, 4 after. With
                // no categories, both gaps land before the same row.
                position += freeSpace - freeSpace / 2
            }
            outPositions[index] = position
            position += size
        }
    }
}
