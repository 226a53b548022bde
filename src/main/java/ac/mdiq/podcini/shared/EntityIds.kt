package ac.mdiq.podcini.shared

import java.util.concurrent.atomic.AtomicLong

private val lastEntityId = AtomicLong(0L)

/**
 * A new id for a stored entity, unique across the entity tables: larger than every id handed out
 * before and than [atLeast] (the largest id in use, passed at start by seedEntityIds).
 */
fun getEntityId(atLeast: Long = 0L): Long = lastEntityId.updateAndGet { maxOf(it, atLeast) + 1 }
