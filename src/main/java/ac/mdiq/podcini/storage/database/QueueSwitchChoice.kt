/*
 * The two answers a queue-switch request can carry.
 */
package ac.mdiq.podcini.storage.database

enum class QueueSwitchChoice {
    ADD,
    REPLACE,
}
