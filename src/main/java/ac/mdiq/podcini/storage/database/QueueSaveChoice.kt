/*
 * The answer to "keep the current queue?" asked before the listening queue is replaced.
 */
package ac.mdiq.podcini.storage.database

/**
 * A non-null [name] saves the old entries as a queue of that name; [temporary] makes that queue
 * remove itself once its items are finished.
 */
data class QueueSaveChoice(val name: String?, val temporary: Boolean)
