/*
 * Tags a download request as feed or feed-media work, each with an Int code.
 */
package ac.mdiq.podcini.sourcing.download

enum class RequestType(val code: Int) {
    FEED(0),
    FEEDMEDIA(1)
}
