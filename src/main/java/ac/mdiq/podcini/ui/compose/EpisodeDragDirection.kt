package ac.mdiq.podcini.ui.compose

/** Direction of an episode drag gesture; Pending until the direction is decided. */
internal enum class EpisodeDragDirection { Pending, Horizontal, Vertical }
