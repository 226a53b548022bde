package ac.mdiq.podcini.ui.screens

/** User-facing screens of the app. */
enum class Screens { Listen, Music, Podcasts, Library, FeedDetails, FeedsSettings, Facets, EpisodeInfo, Queues, Search, FindFeeds, OnlineFeed, TopChart, Logs, Statistics, Settings }
